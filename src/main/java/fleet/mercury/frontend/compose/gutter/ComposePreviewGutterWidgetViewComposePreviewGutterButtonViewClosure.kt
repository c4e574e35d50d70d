/*
 * Returns true whenever a popup element list is present and ignores the context, so null alone
 * means the popup is hidden.
 */
package fleet.mercury.frontend.compose.gutter

import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import noria.ClosureContext

internal object ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure : Function2<ClosureContext, List<ComposePreviewRunningPlatform>?, Boolean> {
  override fun invoke(context: ClosureContext, popupElements: List<ComposePreviewRunningPlatform>?): Boolean = popupElements != null
}
