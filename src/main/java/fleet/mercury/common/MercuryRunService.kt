/*
 * Forwards run-configuration calls to the backend's API with the arguments unchanged; runnability
 * and dialogs come back as Flows, and the target check comes back as a Deferred.
 */
package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.ConfirmationDialog
import fleet.mercury.protocol.MercuryDialog
import fleet.mercury.protocol.MercuryRunApi
import fleet.mercury.protocol.RequestorId
import fleet.protocol.run.RunTask
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow

/** The backend's service that runs Mercury run configurations. */
interface MercuryRunService : ServiceEntity<MercuryRunApi> {
  /**
   * Not suspending: returns a Flow of Booleans for the named configuration.
   */
  fun isConfigurationRunnable(projectRootId: ProjectRootId, configurationName: String): Flow<Boolean> =
    api.isConfigurationRunnable(projectRootId, configurationName)

  /**
   * full is passed through unchanged, and the result type is whatever the API returns.
   */
  suspend fun syncConfigurations(projectRootId: ProjectRootId, runTasks: List<RunTask>, full: Boolean) =
    api.syncConfigurations(projectRootId, runTasks, full)

  suspend fun deleteConfiguration(projectRootId: ProjectRootId, configurationName: String) =
    api.deleteConfiguration(projectRootId, configurationName)

  /**
   * Suspends for the call, then hands back a Deferred, so the caller awaits the Boolean as a
   * separate step.
   */
  suspend fun isTargetAllowedToRunTask(requestorId: RequestorId, projectRootId: ProjectRootId, runTask: RunTask,
                                       destinationIds: Set<String>, debug: Boolean): Deferred<Boolean> =
    api.isTargetAllowedToRunTask(requestorId, projectRootId, runTask, destinationIds, debug)

  fun getExecutionTargetsDialogFlow(requestorId: RequestorId): Flow<ConfirmationDialog> = api.getExecutionTargetsDialogFlow(requestorId)

  fun getGenericDialogFlow(requestorId: RequestorId): Flow<MercuryDialog> = api.getGenericDialogFlow(requestorId)
}
