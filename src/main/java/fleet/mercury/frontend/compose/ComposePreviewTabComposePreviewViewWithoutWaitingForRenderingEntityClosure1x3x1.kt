/*
 * Suspend callback that scales the size held in the shared state by the captured factor and passes
 * the result to the dimension-change handler.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import fleet.mercury.common.compose.ImageDimensions
import kotlinx.coroutines.CoroutineScope

internal class ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x1(
  private val onDimensionChange: suspend (ImageDimensions) -> Unit,
  private val scale: Double,
  private val intSizeDelegate: MutableState<IntSize>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The state is read at call time, so the most recently measured size is used.
    val scaledImageDimension = intSizeDelegate.value.scaledBy(scale)

    onDimensionChange(scaledImageDimension)
  }
}
