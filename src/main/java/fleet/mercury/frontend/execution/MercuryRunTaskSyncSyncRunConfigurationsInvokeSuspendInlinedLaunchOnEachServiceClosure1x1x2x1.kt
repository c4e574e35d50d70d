/*
 * Checks whether the captured project root status entity's current status counts as ready for
 * requests, using isReadyForRequests.
 */
package fleet.mercury.frontend.execution

import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootStatusEntity

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1x2x1(private val statusEntity: SharedProjectRootStatusEntity) : () -> Boolean {
  override fun invoke(): Boolean {
    return statusEntity.status.isReadyForRequests()
  }
}
