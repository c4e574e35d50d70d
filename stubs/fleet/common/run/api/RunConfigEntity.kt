// Stand-in for Fleet's run configuration entity: one configuration of a run.json, with the project roots it belongs to.
package fleet.common.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.protocol.run.TaskType

interface RunConfigEntity : LegacyEntity {
  var name: String
  var type: TaskType
  var projectRoots: Set<SharedProjectRootEntity>
}
