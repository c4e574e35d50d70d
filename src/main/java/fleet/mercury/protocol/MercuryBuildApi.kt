package fleet.mercury.protocol

import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.rpc.RemoteApi

/** The Gradle tasks that build a file's project, by the working directory they run in. */
class GradleTasksToExecute(val tasks: Map<FileAddress, List<String>>)

/** The backend's side of building a project. */
interface MercuryBuildApi : RemoteApi<Unit> {
  suspend fun findGradleTasksToExecute(projectRootId: ProjectRootId, fileAddress: FileAddress): GradleTasksToExecute
}
