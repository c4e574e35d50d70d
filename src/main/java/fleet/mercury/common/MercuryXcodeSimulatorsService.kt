/*
 * Declares two suspending backend calls for Apple simulators, each answering with a status object.
 */
package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.ProjectRootId
import fleet.mercury.protocol.CreateSimulatorApiStatus
import fleet.mercury.protocol.DownloadApplePlatform
import fleet.mercury.protocol.DownloadPlatformApiStatus

/** The backend's service of Apple simulators. */
interface MercuryXcodeSimulatorsService : LegacyEntity {
  /**
   * Takes no project root, unlike downloadSimulatorRuntime.
   */
  suspend fun createSimulator(deviceTypeId: String, runtimeId: String): CreateSimulatorApiStatus
  suspend fun downloadSimulatorRuntime(projectRootId: ProjectRootId, platform: DownloadApplePlatform): DownloadPlatformApiStatus
}
