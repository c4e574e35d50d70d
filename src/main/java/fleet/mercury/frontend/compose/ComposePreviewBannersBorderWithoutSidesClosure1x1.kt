package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal class ComposePreviewBannersBorderWithoutSidesClosure1x1(private val content: (@Composable BoxScope.() -> Unit)) : (@Composable BoxScope.() -> Unit) {
  override fun invoke(static: BoxScope) {
    content(static)
  }
}
