/*
 * Diagnostic callback that logs a warning containing the current preview progress state and the
 * singleton rendering entity when updates appear stalled.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.runtimeLogger
import com.jetbrains.rhizomedb.singleton
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.protocol.compose.PreviewProgressState

internal class ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x2(
  private val state: State<PreviewProgressState?>,
) : () -> Unit {
  override fun invoke() {
    // The entity lookup and the state.value read sit inside the message lambda, so they run when
    // the logger evaluates it, not when this object is built.
    runtimeLogger.warn {
      val renderingService = singleton(ComposePreviewRenderingEntity::class)
      "Updates are waiting suspiciously long, seems like the required data wasn't set for ${state.value}, renderingService = $renderingService"
    }
  }
}
