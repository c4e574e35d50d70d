/*
 * Suspend callback that, when run, writes the captured image dimensions onto the captured
 * rendering entity; the coroutine scope argument is not used.
 */
package fleet.mercury.frontend.compose

import fleet.kernel.change
import fleet.kernel.shared
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ImageDimensions
import kotlinx.coroutines.CoroutineScope

internal class ComposePreviewTabComposePreviewViewClosure1x1(
  private val renderingEntity: ComposePreviewRenderingEntity,
  private val imageDimensions: ImageDimensions,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    change {
      shared {
        // The entity is written only inside the change and shared blocks above, and each run
        // replaces whatever dimensions it held before.
        renderingEntity.imageDimensions = imageDimensions
      }
    }
  }
}
