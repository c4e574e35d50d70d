// Stand-in for Fleet's project roots: a folder opened as a workspace, with the configurators (intellij, android,
// xcode ...) that the backend found for it.
package fleet.common.fs

import com.jetbrains.rhizomedb.EntityAttribute
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.isAncestorOf

typealias ConfiguratorId = String

interface SharedProjectRootEntity : LegacyEntity {
  var id: ProjectRootId
  var fileAddress: FileAddress
  var configurators: Set<ConfiguratorId>
  var active: Boolean
  val dirAddress: FileAddress get() = fileAddress

  companion object {
    val configuratorsAttr = EntityAttribute<SharedProjectRootEntity, ConfiguratorId>(SharedProjectRootEntity::configurators)
    fun all(): List<SharedProjectRootEntity> = byEntityType(SharedProjectRootEntity::class)
  }
}

/** The folder that `workspace` opened is both the workspace root and its project root. */
typealias SharedWorkspaceRootEntity = SharedProjectRootEntity

val SharedProjectRootEntity.isActive: Boolean @JvmName("isActiveProperty") get() = active
@JvmName("isActiveExtension")
fun SharedProjectRootEntity.isActive(): Boolean = active
fun isActive(root: SharedProjectRootEntity): Boolean = root.active

/** Project roots with [configuratorId] that hold [fileAddress], innermost first. */
fun findProjectRoots(fileAddress: FileAddress, configuratorId: ConfiguratorId): List<SharedProjectRootEntity> =
  SharedProjectRootEntity.all().filter { configuratorId in it.configurators && it.fileAddress.isAncestorOf(fileAddress) }
    .sortedByDescending { it.fileAddress.path.segments.size }

/** The project root with [configuratorId] at exactly [fileAddress]. */
fun lookupProjectRoot(fileAddress: FileAddress, configuratorId: ConfiguratorId): SharedProjectRootEntity? =
  SharedProjectRootEntity.all().firstOrNull { it.fileAddress == fileAddress && configuratorId in it.configurators }

@JvmName("lookupProjectRootExtension")
fun FileAddress.lookupProjectRoot(configuratorId: ConfiguratorId): SharedProjectRootEntity? = lookupProjectRoot(this, configuratorId)
