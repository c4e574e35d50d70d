/*
 * Setter callback that stores the reported top panel height in the captured mutable state,
 * overwriting the earlier value.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

internal class ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x3x1(
  private val topPanelHeightDelegate: MutableState<Dp>,
) :
(Dp) -> Unit {
  override fun invoke(height: Dp) {
    topPanelHeightDelegate.value = height
  }
}
