/*
 * Registers the new-AVD setting and view type with a contribution scope, and creates the database
 * entity that holds a new AVD draft for one shared project root.
 */
package fleet.mercury.frontend.avdmanager

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.navigation.viewType
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.protocol.avdmanager.AvdDefinition
import fleet.mercury.protocol.avdmanager.AvdSystemImage

fun ContributionScope.newAvdViewType() {
  settings {
    setting(enableCreateNewAvd)
  }
  viewType(newAvdViewId, NewAvdLocation.serializer(), NewAvdViewTypeNewAvdViewTypeClosure2)
}

/**
 * Starts a draft with nothing chosen: definition, system image and properties are null, and only
 * the two category filters get defaults.
 */
internal fun ChangeScope.createNewAvdEntity(sharedProjectRootEntity: SharedProjectRootEntity): NewAvdEntity =
  new(NewAvdEntity::class) {
    this.sharedProjectRootEntity = sharedProjectRootEntity
    this.definition = null
    this.systemImage = null
    this.properties = null
    this.definitionCategory = AvdDefinition.Category.default()
    this.systemImageCategory = AvdSystemImage.Category.default()
  }
