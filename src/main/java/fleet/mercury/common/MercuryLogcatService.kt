package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.ProjectRootId
import fleet.mercury.protocol.AndroidDeviceSerial
import kotlinx.coroutines.Deferred

/** The backend's Logcat service. */
interface MercuryLogcatService : LegacyEntity {
  /** Clears the device's log; gives the number of messages that were cleared. */
  suspend fun clearLogcat(projectRootId: ProjectRootId, deviceSerial: AndroidDeviceSerial): Deferred<Int>
}
