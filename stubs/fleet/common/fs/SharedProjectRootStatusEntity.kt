// Stand-in for Fleet's project root status: how far a backend has got with a project root, and the service of the
// root (whose provider offers the backend's other services for it).
package fleet.common.fs

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.ProjectRootStatus
import fleet.common.topology.ServiceEntity

interface SharedProjectRootStatusEntity : LegacyEntity {
  var root: SharedProjectRootEntity
  var status: ProjectRootStatus
  var projectRootService: ServiceEntity<*>
}
