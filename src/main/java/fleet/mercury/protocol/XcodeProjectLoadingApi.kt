package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.api.ProtocolPath
import fleet.rpc.RemoteApi

/** The backend's side of loading one Xcode project or workspace of a project root. */
interface XcodeProjectLoadingApi : RemoteApi<Unit> {
  suspend fun xcodeProjectLoadables(projectRootId: ProjectRootId): List<XcodeProjectLoadable>
  suspend fun loadProject(projectRootId: ProjectRootId, path: ProtocolPath)
  suspend fun unloadProject(projectRootId: ProjectRootId)
}
