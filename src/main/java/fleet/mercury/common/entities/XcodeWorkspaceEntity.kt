package fleet.mercury.common.entities

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress

/** The Xcode project or workspace that the backend loaded, shared between the backend and the frontend. */
interface XcodeWorkspaceEntity : LegacyEntity {
  var path: FileAddress
}
