package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.ProjectRootId
import fleet.api.ProtocolPath

/** The backend's service that edits Xcode projects. */
interface MercuryXcodeManipulatorService : LegacyEntity {
  suspend fun addToTarget(projectRootId: ProjectRootId, path: ProtocolPath, projectName: String, targetName: String)
}
