package fleet.mercury.common.entities

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity

/** A request to the backend to launch Xcode on a project root, shared between the frontend and the backend. */
interface XcodeLaunchRequestEntity : LegacyEntity {
  var root: SharedProjectRootEntity
}
