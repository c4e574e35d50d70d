/*
 * Maps a requested shown state to the popup element list: the current list is kept while shown,
 * and hiding clears it.
 */
package fleet.mercury.frontend.compose.gutter

import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform

internal object ComposePreviewGutterWidgetViewComposePreviewGutterButtonViewClosure2 : Function2<List<ComposePreviewRunningPlatform>?, Boolean, List<ComposePreviewRunningPlatform>?> {
  /**
   * For example, newShown false always yields null, even when uiPopupElements still holds
   * platforms.
   */
  override fun invoke(uiPopupElements: List<ComposePreviewRunningPlatform>?, newShown: Boolean): List<ComposePreviewRunningPlatform>? = when {
    newShown -> uiPopupElements
    else -> null
  }
}
