package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress
import fleet.api.ProjectRootId

/** The backend's service of Android previews. */
interface MercuryAndroidPreviewService : LegacyEntity {
  /** Builds the project root, so that the previews of the file render from the files as they are now. */
  suspend fun requestBuild(projectId: ProjectRootId, filePath: FileAddress)
}
