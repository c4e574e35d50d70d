/*
 * Opens the Compose preview view in the most recently focused window when a preview tab-open
 * request arrives, and does nothing while the disablePreviews setting is on.
 */
package fleet.mercury.frontend.compose

import fleet.common.settings.querySettingsKey
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.mercury.common.compose.ComposePreviewTabOpenRequest
import fleet.mercury.common.compose.preview.disablePreviews

import kotlinx.coroutines.CoroutineScope

internal class ComposePreviewEntryCreateComposePreviewClosure1x1 : suspend (CoroutineScope, ComposePreviewTabOpenRequest) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, request: ComposePreviewTabOpenRequest) {
    if (querySettingsKey(disablePreviews)) return
    // The window is looked up at call time, so the view opens wherever focus last was when the
    // request was handled.
    navigate(ComposePreviewViewId, ComposePreviewLocation, ShowOpts(window = lastFocusedWindow()))
  }
}
