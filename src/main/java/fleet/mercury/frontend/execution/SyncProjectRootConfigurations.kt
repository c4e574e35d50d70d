/*
 * Sends all supported run configurations of one project root to the Mercury run service as a
 * single batch.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunConfigEntity
import fleet.common.topology.ServiceEntity
import fleet.frontend.run.api.fetchRunTask
import fleet.mercury.common.MercuryRunService

class SyncProjectRootConfigurations(
  private val projectRoot: SharedProjectRootEntity,
  private val service: ServiceEntity<*>,
) {
  suspend fun run() {
    // Throws ClassCastException unless the given service entity is a MercuryRunService.
    val runService = service as MercuryRunService
    val runTasks =
      byEntityType(RunConfigEntity::class)
        .filter {
          supportedTaskTypes.contains(it.type) &&
          it.intellijProjectRootEntity() == projectRoot
        }
        .mapNotNull {
          // Configs whose fetchRunTask yields null are dropped, and an empty list is still sent.
          it.fetchRunTask()
        }

    runService.syncConfigurations(projectRoot.id, runTasks, true)
  }
}
