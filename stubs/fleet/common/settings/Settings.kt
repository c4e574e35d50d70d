// Stand-in for Fleet's settings: a key with a default value; project values come from the project root's
// `.fleet/settings.json`, host values from what was stored in this session.
package fleet.common.settings

import fleet.api.FileAddress
import fleet.api.Os
import fleet.common.fs.SharedProjectRootEntity
import fleet.api.isAncestorOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import java.io.File
import kotlin.reflect.KType
import kotlin.reflect.typeOf

enum class SettingsLocation { HOST, PROJECT }

class SettingsKey<T>(
  val key: String,
  val defaultValue: T,
  val type: KType,
  val location: SettingsLocation,
  val operatingSystems: Set<Os>,
) {
  override fun toString() = key
}

inline fun <reified T> SettingsKey(
  key: String,
  defaultValue: T,
  supportContexts: Boolean = false,
  location: SettingsLocation = SettingsLocation.HOST,
  operatingSystems: Set<Os> = Os.entries.toSet(),
): SettingsKey<T> = SettingsKey(key, defaultValue, typeOf<T>(), location, operatingSystems)

/** Host-level values stored during this session; views that read them recompose after a change. */
object HostSettings {
  val values = androidx.compose.runtime.mutableStateMapOf<String, JsonElement>()
}

/** The `.fleet/settings.json` of the project root that holds [fileAddress], and the values it has. */
private fun projectSettingsFile(fileAddress: FileAddress?): File? =
  SharedProjectRootEntity.all().firstOrNull { fileAddress != null && it.fileAddress.isAncestorOf(fileAddress) }
    ?.let { File(it.fileAddress.path.joinToString(), ".fleet/settings.json") }

private fun File.values(): JsonObject? = takeIf { it.isFile }?.let { Json.parseToJsonElement(it.readText()) as? JsonObject }

@Suppress("UNCHECKED_CAST")
fun <T> querySettingsKey(key: SettingsKey<T>, fileAddress: FileAddress? = null): T {
  val projectValue = projectSettingsFile(fileAddress)?.values()?.get(key.key)
  val value = projectValue ?: HostSettings.values[key.key] ?: return key.defaultValue
  return Json.decodeFromJsonElement(serializer(key.type), value) as T
}

/** Sets the project value of [key] in the `.fleet/settings.json` of the project root that holds [fileAddress]. */
fun <T> changeProject(key: SettingsKey<T>, fileAddress: FileAddress, value: T) {
  val settingsFile = projectSettingsFile(fileAddress)!!.apply { parentFile.mkdirs() }
  val values = settingsFile.values().orEmpty()
  settingsFile.writeText(JsonObject(values + (key.key to Json.encodeToJsonElement(serializer(key.type), value))).toString())
}
