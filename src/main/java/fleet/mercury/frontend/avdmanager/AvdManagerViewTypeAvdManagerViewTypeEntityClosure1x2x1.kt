/*
 * Packages the get-or-create tab lookup as a function of a ChangeScope, so it can run later inside
 * a change with a fixed project root.
 */
package fleet.mercury.frontend.avdmanager

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.fs.SharedProjectRootEntity
import fleet.mercury.common.AvdManagerTabEntity

internal class AvdManagerViewTypeAvdManagerViewTypeEntityClosure1x2x1(
  private val sharedProjectRootEntity: SharedProjectRootEntity
) : (ChangeScope) -> AvdManagerTabEntity {
  /**
   * An existing tab entity is returned unchanged, so the captured root only applies when a new
   * entity is created.
   */
  override fun invoke(changeScope: ChangeScope): AvdManagerTabEntity =
    changeScope.getOrCreateAvdManagerTabEntity(sharedProjectRootEntity)
}
