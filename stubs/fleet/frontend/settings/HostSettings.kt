// Stand-in for Fleet's host settings writes: appends a value to a list setting of the host.
package fleet.frontend.settings

import fleet.common.fs.FsApi
import fleet.common.settings.HostSettings
import fleet.common.settings.SettingsKey
import fleet.common.settings.querySettingsKey
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

suspend fun <T> appendInHostSettings(key: SettingsKey<List<T>>, fs: FsApi, value: T) {
  val list = querySettingsKey(key) + value
  HostSettings.values[key.key] = Json.encodeToJsonElement(serializer(key.type), list)
}
