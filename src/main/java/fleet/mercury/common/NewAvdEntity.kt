package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.mercury.protocol.avdmanager.AvdDefinition
import fleet.mercury.protocol.avdmanager.AvdSystemImage

/** The choices of a New AVD wizard: hardware, system image and the properties of the new device. */
interface NewAvdEntity : LegacyEntity {
  var sharedProjectRootEntity: SharedProjectRootEntity
  var definition: AvdDefinition?
  var systemImage: AvdSystemImage?
  var properties: Map<String, String>?
  var definitionCategory: AvdDefinition.Category
  var systemImageCategory: AvdSystemImage.Category
}
