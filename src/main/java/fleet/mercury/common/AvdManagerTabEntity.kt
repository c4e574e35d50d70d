package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.mercury.protocol.AndroidDeviceInfo

/** The AVD manager tab of a project root: the installed virtual devices (null while loading) and the selected one. */
interface AvdManagerTabEntity : LegacyEntity {
  var sharedProjectRootEntity: SharedProjectRootEntity
  var installedDevices: List<AndroidDeviceInfo>?
  var selectedExistingDevice: AndroidDeviceInfo?
}
