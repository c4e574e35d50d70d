package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.rpc.RemoteApi
import kotlinx.coroutines.flow.Flow

/** The backend's side of running Mercury run configurations. */
interface MercuryRunApi : RemoteApi<Unit> {
  /** Whether the run configuration can run now, again whenever that changes. */
  fun isConfigurationRunnable(projectRootId: ProjectRootId, configurationName: String): Flow<Boolean>
}
