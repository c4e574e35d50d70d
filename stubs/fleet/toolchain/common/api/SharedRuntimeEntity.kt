// Stand-in for Fleet's shared runtime entity: a kind of runtime (toolchain) that a project root can use.
package fleet.toolchain.common.api

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.common.fs.SharedProjectRootEntity
import fleet.toolchain.protocol.RuntimeKind

data class SharedRuntimeEntity(override val eid: EID) : Entity {
  val kind: RuntimeKind by kindAttr
  val sharedProjectRootEntity: SharedProjectRootEntity by sharedProjectRootEntityAttr

  companion object : EntityType<SharedRuntimeEntity>(SharedRuntimeEntity::class, null, ::SharedRuntimeEntity) {
    val kindAttr = requiredValue<RuntimeKind>("kind")
    val sharedProjectRootEntityAttr = requiredValue<SharedProjectRootEntity>("sharedProjectRootEntity")
  }
}
