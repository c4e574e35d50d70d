/*
 * Wraps createNewAvdEntity as a function of a ChangeScope and captures the project root, so the
 * entity can be created later inside a database change.
 */
package fleet.mercury.frontend.avdmanager

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.fs.SharedProjectRootEntity
import fleet.mercury.common.NewAvdEntity

internal class NewAvdViewTypeNewAvdViewTypeEntityClosure2x2x1(private val sharedProjectRootEntity: SharedProjectRootEntity) :
  (ChangeScope) -> NewAvdEntity {
  override fun invoke(changeScope: ChangeScope): NewAvdEntity = changeScope.createNewAvdEntity(sharedProjectRootEntity)
}
