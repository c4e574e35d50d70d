package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.MutableState
import fleet.mercury.protocol.compose.PreviewProgressState
import noria.model.ActionContext

internal class PreviewOverlayWithBuildStatusPreviewOverlayWithBuildStatusClosure1x2(
  val bannerType: BannerType,
  val state: PreviewProgressState.WithBuildStatus,
  val onBuildAndroidClicked: (ActionContext) -> Unit,
  val openedErrorDetails: MutableState<String>
) : (FlowRowScope) -> Unit {
  override fun invoke(scope: FlowRowScope) {
    scope.StatusIcon(bannerType)
    scope.StatusText(state)
    if (canShowButtons(state)) {
      scope.CommandLink(
        "Build & Refresh",
        "Request the project to build the changed files",
        { onBuildAndroidClicked(actionContext) }
      )
    }
    state.progress.errorDetails()?.let { details ->
      scope.CommandLink(
        "Details",
        "Show error details",
        { openedErrorDetails.value = details }
      )
    }
    scope.ContextMenu(onBuildAndroidClicked)
  }
}
