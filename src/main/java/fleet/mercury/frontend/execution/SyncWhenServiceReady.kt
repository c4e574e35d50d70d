/*
 * Suspends until a condition built from the status entity holds and a non-null service entity is
 * produced for it. It then runs SyncProjectRootConfigurations for that status entity's root.
 */
package fleet.mercury.frontend.execution

import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.kernel.waitFor
import fleet.kernel.waitForNotNull
import fleet.kernel.withEntities

class SyncWhenServiceReady(
  private val statusEntity: SharedProjectRootStatusEntity,
) {
  suspend fun run() {
    waitFor(MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1x2x1(statusEntity))
    val service: ServiceEntity<*> =
      waitForNotNull(MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1x2x2(statusEntity))
    val projectRoot = statusEntity.root
    // withEntities receives both the root and the service that the sync reads.
    withEntities(projectRoot, service) {
      SyncProjectRootConfigurations(projectRoot, service).run()
    }
  }
}
