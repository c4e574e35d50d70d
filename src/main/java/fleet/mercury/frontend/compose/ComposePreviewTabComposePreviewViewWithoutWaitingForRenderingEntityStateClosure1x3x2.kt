/*
 * Suspend supplier of the preview progress flow; each invocation calls subscribeToUpdates again
 * and returns the flow it produces.
 */
package fleet.mercury.frontend.compose

import fleet.mercury.common.compose.subscribeToUpdates
import fleet.mercury.protocol.compose.PreviewProgressState
import kotlinx.coroutines.flow.Flow

internal class ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityStateClosure1x3x2 :
  suspend () -> Flow<PreviewProgressState> {
  override suspend fun invoke(): Flow<PreviewProgressState> {
    return subscribeToUpdates()
  }
}
