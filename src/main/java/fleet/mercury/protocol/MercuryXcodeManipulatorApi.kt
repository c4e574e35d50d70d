package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.api.ProtocolPath
import fleet.rpc.RemoteApi

/** The backend's side of changing the loaded Xcode project. */
interface MercuryXcodeManipulatorApi : RemoteApi<Unit> {
  /** Adds to the target the build step that builds the Kotlin framework with the Gradle task of the module. */
  suspend fun addKotlinBuildStep(fileUUID: ProjectRootId, xcodeTargetName: String, relativeModulePath: String, gradleModuleTaskSuffix: String)

  /** Adds the file at [path] to the target of the Xcode project. */
  suspend fun addToTarget(projectRootId: ProjectRootId, path: ProtocolPath, projectName: String, targetName: String)
}
