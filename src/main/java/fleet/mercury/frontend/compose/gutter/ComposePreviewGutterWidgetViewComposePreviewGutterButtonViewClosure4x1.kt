/*
 * Handles a pointer event on the gutter button by reading the widget's selected platforms. It
 * either stores them in the popup state so the user can choose one, or starts rendering directly.
 */
package fleet.mercury.frontend.compose.gutter

import androidx.compose.ui.input.pointer.PointerInputChange
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.StateCell
import noria.update
import noria.ui.events.HandlerScope

internal class ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure4x1(
  val gutterWidget: ComposePreviewGutterWidget,
  val uiPopupElementsState: StateCell<List<ComposePreviewRunningPlatform>?>,
  val scope: CoroutineScope,
) : Function2<HandlerScope, PointerInputChange, Unit> {
  override fun invoke(handlerScope: HandlerScope, change: PointerInputChange) {
    // The selection is read on each event, so it reflects the current platform choice rather than
    // one held since creation.
    val selection = gutterWidget.info.platforms.selection()
    when {
      // Several platforms: show the selection popup instead of rendering right away
      selection.size > 1 -> uiPopupElementsState.update { selection }
      // With exactly one platform, rendering starts on it; an empty selection falls through and
      // the event does nothing.
      selection.isNotEmpty() -> {
        scope.launch {
          launchRendering(
            widget = gutterWidget,
            platform = selection.first(),
          )
        }
      }
    }
  }
}
