package fleet.mercury.common

import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.GradleTasksToExecute
import fleet.mercury.protocol.MercuryBuildApi

/** The backend's service that builds the projects of a project root. */
interface MercuryBuildService : ServiceEntity<MercuryBuildApi> {
  suspend fun findGradleTasksToExecute(projectRootId: ProjectRootId, fileAddress: FileAddress): GradleTasksToExecute =
    api.findGradleTasksToExecute(projectRootId, fileAddress)
}
