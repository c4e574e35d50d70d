// Stand-in for Fleet's runtime settings: a section of the project settings where the user adds (detects) runtime
// installations and selects one; the selection is kept by the descriptor's own callbacks.
package fleet.toolchain.frontend.api

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.new
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.settings.SettingsKey
import fleet.toolchain.protocol.RuntimeDescriptionSelection
import fleet.toolchain.protocol.RuntimeKind
import fleet.toolchain.protocol.ToolchainDescription
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class RuntimeSettingDescriptor(
  val detectionLabel: String,
  val sharedProjectRootEntity: SharedProjectRootEntity,
  val runtimeKind: RuntimeKind,
  val saveToEntity: (RuntimeDescriptionSelection?) -> Unit,
  val selectedFromEntity: () -> RuntimeDescriptionSelection?,
  val missingRuntimeEntity: (ToolchainDescription) -> ProtocolPath,
  val detectionParams: (ToolchainDescription) -> String,
  val detect: suspend (FileAddress) -> ToolchainDescription?,
  val addRuntimeButtonTitle: String,
  val settingKey: SettingsKey<*>,
)

interface RuntimeSettingsExtensionEntity : LegacyEntity {
  var name: String
  var fileAddress: FileAddress
  var descriptors: List<RuntimeSettingDescriptor>
  var owner: Entity
}

fun ChangeScope.createOrUpdateRuntimeSettingsExtensionEntity(name: String, fileAddress: FileAddress, descriptors: List<RuntimeSettingDescriptor>, owner: Entity) {
  val existing = byEntityType(RuntimeSettingsExtensionEntity::class).firstOrNull { it.name == name && it.fileAddress == fileAddress }
  (existing ?: new(RuntimeSettingsExtensionEntity::class) {}).apply {
    this.name = name
    this.fileAddress = fileAddress
    this.descriptors = descriptors
    this.owner = owner
  }
}

fun JsonElement?.toRuntimeDescriptionSelection(): RuntimeDescriptionSelection? =
  this?.let { runCatching { Json.decodeFromJsonElement(RuntimeDescriptionSelection.serializer(), it) }.getOrNull() }

/** The installations of each runtime kind that the backends find on the host, for the runtime sections to list. */
val detectedRuntimes = java.util.concurrent.ConcurrentHashMap<RuntimeKind, () -> List<ToolchainDescription>>()
