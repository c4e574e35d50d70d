package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.api.ProtocolPath
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.XcodeProjectLoadable
import fleet.mercury.protocol.XcodeProjectLoadingApi

/** The backend's service that loads an Xcode project or workspace of a project root. */
interface XcodeProjectLoadingService : ServiceEntity<XcodeProjectLoadingApi> {
  suspend fun xcodeProjectLoadables(projectRootId: ProjectRootId): List<XcodeProjectLoadable> = api.xcodeProjectLoadables(projectRootId)

  suspend fun loadProject(projectRootId: ProjectRootId, path: ProtocolPath) = api.loadProject(projectRootId, path)

  suspend fun unloadProject(projectRootId: ProjectRootId) = api.unloadProject(projectRootId)
}
