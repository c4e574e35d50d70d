/*
 * Removes one named run configuration of a project root through the MercuryRunService singleton,
 * and does nothing when that singleton is absent.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.ProjectRootId
import fleet.mercury.common.MercuryRunService

class DeleteConfigurationTask(
  private val id: ProjectRootId,
  private val configurationName: String,
) {
  suspend fun run() {
    singletonOrNull(MercuryRunService::class)?.deleteConfiguration(id, configurationName)
  }
}
