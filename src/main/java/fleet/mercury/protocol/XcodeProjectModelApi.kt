package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.plugins.teamcity.protocol.TeamCityTestResolverApi
import fleet.protocol.run.TaskType
import fleet.rpc.RemoteApi
import kotlinx.coroutines.channels.ReceiveChannel

/** The backend's Xcode projects of a project root: their targets, build configurations and tests. A validity check
 *  answers again whenever the project changes. */
interface XcodeProjectModelApi : RemoteApi<Unit>, TeamCityTestResolverApi {
  suspend fun xcodeProjectNames(projectRootId: ProjectRootId): List<String>?
  suspend fun xcodeTargetNames(projectRootId: ProjectRootId, projectName: String, configurationType: TaskType): List<String>?
  /** The test suites of the target, or the methods of [suiteName]. */
  suspend fun xcodeTests(projectRootId: ProjectRootId, projectName: String, targetName: String, suiteName: String?): List<String>?
  suspend fun xcodeBuildConfigurations(projectRootId: ProjectRootId, projectName: String, targetName: String): List<String>?
  suspend fun isValidXcodeProjectName(projectRootId: ProjectRootId, projectName: String): ReceiveChannel<Boolean>?
  suspend fun isValidXcodeTargetName(projectRootId: ProjectRootId, projectName: String, targetName: String, configurationType: TaskType): ReceiveChannel<Boolean>?
  suspend fun isValidXcodeBuildConfigurationName(projectRootId: ProjectRootId, projectName: String, targetName: String, buildConfigurationName: String): ReceiveChannel<Boolean>?
  /** Whether the suite exists, or with [methodName], whether the suite has that method. */
  suspend fun isValidXcodeTest(projectRootId: ProjectRootId, projectName: String, targetName: String, suiteName: String, methodName: String?): ReceiveChannel<Boolean>?
}
