/*
 * Declares a single non-suspending call that returns a Flow of complete device lists for one
 * project root.
 */
package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.ProjectRootId
import fleet.mercury.protocol.AndroidDeviceInfo
import kotlinx.coroutines.flow.Flow

/** The backend's service of Android devices. */
interface MercuryAndroidDevicesService : LegacyEntity {
  fun observeDeviceList(projectRootId: ProjectRootId): Flow<List<AndroidDeviceInfo>>
}
