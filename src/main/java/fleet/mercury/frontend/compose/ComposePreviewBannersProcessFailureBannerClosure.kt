package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

internal object ComposePreviewBannersProcessFailureBannerClosure : (@Composable FlowRowScope.() -> Unit) {
  override fun invoke(static: FlowRowScope) {
  }
}
