/*
 * Gives the frontend one place to read the logcat settings entity and one place to change it,
 * creating the entity with empty defaults on the first write.
 */
@file:JvmName("LogcatSettingsEntityKt")

package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.core.frontendDbStorageKey
import fleet.kernel.Durable
import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatFilter
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial

fun readLogcatSettings(): LogcatSettingsEntity? = LogcatSettingsEntity.singleOrNull()

fun ChangeScope.writeLogcatSettings(block: LogcatSettingsEntity.() -> Unit) {
  // Creating on demand means block always receives an entity, and on the first call every
  // attribute already holds an empty value rather than null.
  val entity = readLogcatSettings() ?: newSettings()
  block(entity)
}

private fun ChangeScope.newSettings(): LogcatSettingsEntity {
  return new(LogcatSettingsEntity) {
    // Ties the new entity to the frontend storage key.
    it[Durable.storageKeyAttr] = frontendDbStorageKey

    it[LogcatSettingsEntity.FilterAttr] = LogcatFilter.EMPTY
    it[LogcatSettingsEntity.DeviceSerialAttr] = AndroidDeviceSerial.EMPTY
    it[LogcatSettingsEntity.DeviceInfoAttr] = AndroidDeviceInfo.EMPTY
    it[LogcatSettingsEntity.DevicesAttr] = emptyList()
    it[LogcatSettingsEntity.AllAppIdsAttr] = emptyList()
    it[LogcatSettingsEntity.AppSelectionAttr] = AndroidAppSelection.All
  }
}
