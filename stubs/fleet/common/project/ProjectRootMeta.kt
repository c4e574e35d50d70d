// Stand-in for Fleet's project root meta values: JSON values that configurators keep per project root, saved with the
// workspace (in its `.fleet/meta.json`), so that they are there again when the workspace opens again.
package fleet.common.project

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileAddress
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.io.File

private fun metaFile(root: FileAddress) = File(root.path.joinToString(), ".fleet/meta.json")

private fun metaValues(root: FileAddress): Map<String, JsonElement> =
  metaFile(root).takeIf { it.isFile }?.let { Json.parseToJsonElement(it.readText()) as? JsonObject }.orEmpty()

fun ChangeScope.overrideSharedProjectRootMetaEntity(root: SharedProjectRootEntity, key: String, value: JsonElement?, configurator: ConfiguratorId) {
  val values = metaValues(root.fileAddress) - "$configurator/$key" + listOfNotNull(value?.let { "$configurator/$key" to it })
  metaFile(root.fileAddress).apply { parentFile.mkdirs() }.writeText(JsonObject(values).toString())
}

fun queryProjectRootMetaValues(root: FileAddress, configurator: ConfiguratorId, key: String): JsonElement? =
  metaValues(root)["$configurator/$key"]
