package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.protocol.run.RunTask
import fleet.rpc.RemoteApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/** Run meta that asks the backend to build the run task's target without running it. */
val MERCURY_SKIP_RUNNING_META: Pair<String, JsonElement> = "mercury.skip.running" to JsonPrimitive(true)

/** The backend's side of running Mercury run configurations. */
interface MercuryRunApi : RemoteApi<Unit> {
  /** Whether the run configuration can run now, again whenever that changes. */
  fun isConfigurationRunnable(projectRootId: ProjectRootId, configurationName: String): Flow<Boolean>

  /** Adds or updates the run configurations of the project root; when [full], they replace all of them. */
  suspend fun syncConfigurations(projectRootId: ProjectRootId, runTasks: List<RunTask>, full: Boolean)

  suspend fun deleteConfiguration(projectRootId: ProjectRootId, configurationName: String)

  /** Whether the run task may start on the destinations; the backend may ask [requestorId] first. */
  suspend fun isTargetAllowedToRunTask(requestorId: RequestorId, projectRootId: ProjectRootId, runTask: RunTask,
                                       destinationIds: Set<String>, debug: Boolean): Deferred<Boolean>

  /** The questions to [requestorId] about a run destination that is busy. */
  fun getExecutionTargetsDialogFlow(requestorId: RequestorId): Flow<ConfirmationDialog>

  /** The backend's other dialogs to [requestorId]. */
  fun getGenericDialogFlow(requestorId: RequestorId): Flow<MercuryDialog>
}
