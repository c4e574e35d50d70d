package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.MercuryRunApi
import kotlinx.coroutines.flow.Flow

/** The backend's service that runs Mercury run configurations. */
interface MercuryRunService : ServiceEntity<MercuryRunApi> {
  fun isConfigurationRunnable(projectRootId: ProjectRootId, configurationName: String): Flow<Boolean> =
    api.isConfigurationRunnable(projectRootId, configurationName)
}
