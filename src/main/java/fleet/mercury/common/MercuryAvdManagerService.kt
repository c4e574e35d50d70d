/*
 * Declares backend calls for virtual devices; all of them are suspending one-shot calls except the
 * system image lookup, which returns a Flow.
 */
package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.ProjectRootId
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.avdmanager.AvdDefinition
import fleet.mercury.protocol.avdmanager.AvdSystemImage
import fleet.mercury.protocol.avdmanager.SystemImageResult
import kotlinx.coroutines.flow.Flow

/** The backend's service of Android virtual devices. Start and stop tell whether they did it. */
interface MercuryAvdManagerService : LegacyEntity {
  suspend fun startAvd(projectRootId: ProjectRootId, device: AndroidDeviceInfo): Boolean
  suspend fun stopAvd(projectRootId: ProjectRootId, device: AndroidDeviceInfo): Boolean
  /**
   * Takes no project root, unlike the other calls.
   */
  suspend fun getAvailableAvdDefinitions(): List<AvdDefinition>
  /**
   * forceRefresh is passed as given, and results arrive as a Flow of SystemImageResult rather than
   * as one list.
   */
  fun getSystemImagesFor(definition: AvdDefinition, forceRefresh: Boolean, projectRootId: ProjectRootId): Flow<SystemImageResult>
  suspend fun getDefaultUserProperties(definition: AvdDefinition, systemImage: AvdSystemImage): Map<String, String>
}
