/*
 * Declares the mutable state of one Logcat session as entity attributes, with no logic of its own.
 */
package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.mercury.protocol.AndroidDeviceId
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial
import fleet.util.UID

/** A Logcat session of a project root, shared between the frontend and the backend. */
interface LogcatSession : LegacyEntity {
  var sharedProjectRootEntity: SharedProjectRootEntity
  /**
   * Nullable, so readers must handle a session that has no output entity.
   */
  var logcatOutputEntity: EntityWithOutput?
  var filter: LogcatFilter
  var deviceSerial: AndroidDeviceSerial
  /**
   * May be null even while deviceSerial, which is not nullable, holds a value.
   */
  var deviceInfo: AndroidDeviceInfo?
  var devices: List<AndroidDeviceInfo>
  var counter: Int
  var deviceRunId: UID
  var allAppIds: List<String>
  var appSelection: AndroidAppSelection
  var appUIDs: String
  var clearedMessages: Int?
  var appRunNodeEntity: RunNodeEntity?
  var appRunNodeDeviceId: AndroidDeviceId?
}
