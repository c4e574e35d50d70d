/*
 * A Logcat view's state as a serializable value, built either from saved settings for a new view
 * or from an open tab's session.
 */
package fleet.mercury.frontend.logcat

import fleet.api.FileAddress
import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatFilter
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial
import kotlinx.serialization.Serializable

/**
 * Every field except the root has a default, so a root alone gives the empty filter and serial and
 * all apps.
 */
@Serializable
data class LogcatLocation(
  val projectRootFileAddress: FileAddress,
  val filter: LogcatFilter = LogcatFilter.EMPTY,
  val deviceSerial: AndroidDeviceSerial = AndroidDeviceSerial.EMPTY,
  val devices: List<AndroidDeviceInfo> = emptyList(),
  val allAppIds: List<String> = emptyList(),
  val appSelection: AndroidAppSelection = AndroidAppSelection.All,
)

// A new Logcat view starts from the saved settings; the given device and process take their place.
fun FileAddress.toLogcatLocation(processName: String? = null, androidDeviceSerial: AndroidDeviceSerial? = null): LogcatLocation {
  /**
   * When this is null, each field falls back to the constructor's default.
   */
  val settings = readLogcatSettings()
  /**
   * Example: processName "p" gives Selected(setOf("p")), whatever selection was saved.
   */
  return LogcatLocation(
    projectRootFileAddress = this,
    filter = settings?.filter ?: LogcatFilter.EMPTY,
    deviceSerial = androidDeviceSerial ?: settings?.deviceSerial ?: AndroidDeviceSerial.EMPTY,
    devices = settings?.devices ?: emptyList(),
    allAppIds = settings?.allAppIds ?: emptyList(),
    appSelection = processName?.let { AndroidAppSelection.Selected(setOf(it)) } ?: settings?.appSelection ?: AndroidAppSelection.All,
  )
}

/**
 * Null when the tab has no session; otherwise the session's fields are copied as they stand.
 */
fun LogcatTabEntity.toLocation(): LogcatLocation? =
  session?.let { session ->
    LogcatLocation(
      projectRootFileAddress = session.sharedProjectRootEntity.fileAddress,
      filter = session.filter,
      deviceSerial = session.deviceSerial,
      devices = session.devices,
      allAppIds = session.allAppIds,
      appSelection = session.appSelection,
    )
  }
