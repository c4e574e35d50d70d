/*
 * Supplies null as the initial popup element state, so the popup starts hidden.
 */
package fleet.mercury.frontend.compose.gutter

import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform

internal object ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewUiPopupElementsStateClosure : Function0<List<ComposePreviewRunningPlatform>?> {
  override fun invoke(): List<ComposePreviewRunningPlatform>? = null
}
