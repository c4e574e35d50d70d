/*
 * Each method passes its arguments unchanged to the same-named call on api and returns that call's
 * result; the return types are inferred, so they follow the API's.
 */
package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.api.ProtocolPath
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.MercuryXcodeManipulatorApi

/** The backend's service that changes the loaded Xcode project of a project root. */
interface MercuryXcodeManipulatorService : ServiceEntity<MercuryXcodeManipulatorApi> {
  /**
   * Only adds the step through the API; it reads nothing from the frontend.
   */
  suspend fun addKotlinBuildStep(projectRootId: ProjectRootId, xcodeTargetName: String, relativeModulePath: String, gradleModuleTaskSuffix: String) =
    api.addKotlinBuildStep(projectRootId, xcodeTargetName, relativeModulePath, gradleModuleTaskSuffix)

  suspend fun addToTarget(projectRootId: ProjectRootId, path: ProtocolPath, projectName: String, targetName: String) =
    api.addToTarget(projectRootId, path, projectName, targetName)
}
