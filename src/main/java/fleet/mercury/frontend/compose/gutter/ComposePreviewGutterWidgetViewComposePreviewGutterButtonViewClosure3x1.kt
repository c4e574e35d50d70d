/*
 * Starts rendering the gutter widget on the platform it is given, running the work as a coroutine
 * in the held scope.
 */
package fleet.mercury.frontend.compose.gutter

import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure3x1(
  val scope: CoroutineScope,
  val gutterWidget: ComposePreviewGutterWidget,
) : Function1<ComposePreviewRunningPlatform, Unit> {
  override fun invoke(platform: ComposePreviewRunningPlatform): Unit {
    // invoke returns as soon as the coroutine is launched, not when rendering has finished.
    scope.launch {
      launchRendering(
        widget = gutterWidget,
        platform = platform,
      )
    }
  }
}
