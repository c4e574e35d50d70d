// Stand-in for Fleet's lookup of a project root's services and of a document's project roots.
package fleet.common.services

import com.jetbrains.rhizomedb.lookup
import fleet.api.isAncestorOf
import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import kotlin.reflect.KClass

/** The services of [kClass] that the backend serving [root] offers. */
fun <T : Any> services(kClass: KClass<T>, root: SharedProjectRootEntity): List<T> =
  lookup(SharedProjectRootStatusEntity::root, root).flatMap { lookup(ServiceEntity<*>::provider, it.projectRootService.provider) }
    .filterIsInstance(kClass.java)

/** The project roots that hold the document's file, innermost first. */
val DocumentEntity.projectRoots: List<SharedProjectRootEntity>
  get() = SharedProjectRootEntity.all().filter { root -> locationFileAddress?.let { root.fileAddress.isAncestorOf(it) } == true }
    .sortedByDescending { it.fileAddress.path.segments.size }
