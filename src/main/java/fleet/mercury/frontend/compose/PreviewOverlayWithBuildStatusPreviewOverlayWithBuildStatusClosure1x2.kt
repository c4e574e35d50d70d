/*
 * Builds the flow-row content of the build-status banner in this order: status icon, status text,
 * an optional "Build & Refresh" link, an optional "Details" link, then the context menu.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import fleet.mercury.protocol.compose.PreviewProgressState
import noria.model.ActionContext

/**
 * The "Details" link appears only when the progress reports error details, and a click stores them
 * in openedErrorDetails for the caller to show.
 */
internal fun PreviewOverlayWithBuildStatusPreviewOverlayWithBuildStatusClosure1x2(
  bannerType: BannerType,
  state: PreviewProgressState.WithBuildStatus,
  onBuildAndroidClicked: (ActionContext) -> Unit,
  openedErrorDetails: MutableState<String?>
): @Composable FlowRowScope.() -> Unit = {
    StatusIcon(bannerType)
    StatusText(state)
    if (state.canShowButtons()) {
      // Shown only when the state allows buttons, and a click forwards actionContext to the build
      // callback.
      CommandLink(
        "Build & Refresh",
        "Request the project to build the changed files",
        { onBuildAndroidClicked(actionContext) }
      )
    }
    state.progress.errorDetails()?.let { details ->
      CommandLink(
        "Details",
        "Show error details",
        { openedErrorDetails.value = details }
      )
    }
    ContextMenu(onBuildAndroidClicked)
}
