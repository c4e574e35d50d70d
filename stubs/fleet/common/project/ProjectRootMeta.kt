// Stand-in for Fleet's project root meta values: JSON values that configurators keep per project root.
package fleet.common.project

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.delete
import com.jetbrains.rhizomedb.new
import fleet.api.FileAddress
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import kotlinx.serialization.json.JsonElement

interface SharedProjectRootMetaEntity : LegacyEntity {
  var root: SharedProjectRootEntity
  var configurator: ConfiguratorId
  var key: String
  var value: JsonElement
}

private fun metaEntities(root: FileAddress, configurator: ConfiguratorId, key: String) =
  byEntityType(SharedProjectRootMetaEntity::class).filter { it.root.fileAddress == root && it.configurator == configurator && it.key == key }

fun ChangeScope.overrideSharedProjectRootMetaEntity(root: SharedProjectRootEntity, key: String, value: JsonElement?, configurator: ConfiguratorId) {
  metaEntities(root.fileAddress, configurator, key).forEach { delete(it) }
  if (value != null) {
    new(SharedProjectRootMetaEntity::class) {
      this.root = root
      this.configurator = configurator
      this.key = key
      this.value = value
    }
  }
}

fun queryProjectRootMetaValues(root: FileAddress, configurator: ConfiguratorId, key: String): JsonElement? =
  metaEntities(root, configurator, key).firstOrNull()?.value
