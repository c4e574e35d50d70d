/*
 * Converts a measured size to its height in Dp with the captured density and reports it to the
 * top-panel callback; the width is ignored.
 */
package fleet.mercury.frontend.compose

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

internal class PreviewOverlayWithBuildStatusPreviewOverlayWithBuildStatusClosure1x1(
  val onTopPanelHeightChanged: (Dp) -> Unit,
  val density: Density
) : (IntSize) -> Unit {
  override fun invoke(size: IntSize) = onTopPanelHeightChanged(with(density) { size.height.toDp() })
}
