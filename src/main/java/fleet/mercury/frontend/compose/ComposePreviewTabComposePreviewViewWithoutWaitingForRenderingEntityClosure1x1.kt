/*
 * Layout callback that records the laid-out node's size into a mutable state shared with the code
 * that created it.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import noria.ClosureContext

internal class ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x1(
  private val intSizeDelegate: MutableState<IntSize>,
) : (ClosureContext, LayoutCoordinates) -> Unit {
  override fun invoke(
    context: ClosureContext,
    layoutCoordinates: LayoutCoordinates,
  ) {
    // Each call overwrites the previous size; the ClosureContext argument is unused.
    intSizeDelegate.value = layoutCoordinates.size
  }
}
