/*
 * Holds the mutable state of a Logcat view: filter, chosen device serial and info, known devices,
 * app ids and app selection, each nullable.
 */
package fleet.mercury.frontend.logcat

import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatFilter
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial

interface LogcatSettings {
  var filter: LogcatFilter?
  var deviceSerial: AndroidDeviceSerial?
  var deviceInfo: AndroidDeviceInfo?
  var devices: List<AndroidDeviceInfo>?
  var allAppIds: List<String>?
  var appSelection: AndroidAppSelection?
}
