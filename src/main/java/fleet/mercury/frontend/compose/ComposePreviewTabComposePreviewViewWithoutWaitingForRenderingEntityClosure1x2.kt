/*
 * Setter callback that stores the given banner flag in the captured mutable state, replacing the
 * previous value each call.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.MutableState

internal class ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x2(
  private val showBannerDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
  override fun invoke(showBanner: Boolean) {
    showBannerDelegate.value = showBanner
  }
}
