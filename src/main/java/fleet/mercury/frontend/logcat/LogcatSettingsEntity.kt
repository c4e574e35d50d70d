/*
 * Keeps the logcat view's settings in one durable database entity. Each property of
 * LogcatSettingsEntity reads and writes one optional attribute declared in the companion, and the
 * companion, as the entity type, builds instances from an EID.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.DurableEntityType
import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatFilter
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Equality and hashing depend on the eid alone, because it is the only constructor value.
 */
data class LogcatSettingsEntity(override val eid: EID) : Entity, LogcatSettings {

  /**
   * Each property delegates to its companion attribute, so reads and writes go to the stored
   * attribute value, and null means the attribute is not set.
   */
  override var filter: LogcatFilter? by FilterAttr
  override var deviceSerial: AndroidDeviceSerial? by DeviceSerialAttr
  override var deviceInfo: AndroidDeviceInfo? by DeviceInfoAttr
  override var devices: List<AndroidDeviceInfo>? by DevicesAttr
  override var allAppIds: List<String>? by AllAppIdsAttr
  override var appSelection: AndroidAppSelection? by AppSelectionAttr

  companion object : DurableEntityType<LogcatSettingsEntity>(LogcatSettingsEntity::class, 1, ::LogcatSettingsEntity) {
    /**
     * Each attribute has a fixed name and stores its value through the given serializer.
     */
    val FilterAttr: Attributes.Optional<LogcatFilter> = optionalValue("filter", LogcatFilter.serializer())
    val DeviceSerialAttr: Attributes.Optional<AndroidDeviceSerial> = optionalValue("deviceSerial", AndroidDeviceSerial.serializer())
    val DeviceInfoAttr: Attributes.Optional<AndroidDeviceInfo> = optionalValue("deviceInfo", AndroidDeviceInfo.serializer())
    val DevicesAttr: Attributes.Optional<List<AndroidDeviceInfo>> = optionalValue("devices", ListSerializer(AndroidDeviceInfo.serializer()))
    val AllAppIdsAttr: Attributes.Optional<List<String>> = optionalValue("allAppIds", ListSerializer(String.serializer()))
    val AppSelectionAttr: Attributes.Optional<AndroidAppSelection> = optionalValue("appSelection", AndroidAppSelection.serializer())
  }
}
