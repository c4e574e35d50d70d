package fleet.mercury.protocol

import fleet.api.ProjectRootId
import fleet.plugins.teamcity.protocol.TeamCityTestResolverApi
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import fleet.rpc.RemoteApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow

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
  /** Asks [requestorId] to choose the development team of the run task's target; whether it changed. */
  suspend fun selectXcodeDevelopmentTeam(projectRootId: ProjectRootId, requestorId: RequestorId, runTask: RunTask): Boolean
  /** The requests to [requestorId] to choose a development team. */
  fun getSelectXcodeDevelopmentTeamRequestFlow(projectRootId: ProjectRootId, requestorId: RequestorId): Flow<SelectXcodeDevelopmentTeamRequest>
  /** Sets the bundle identifier of the run task's target; whether it could. */
  suspend fun setBundleIdentifier(projectRootId: ProjectRootId, runTask: RunTask, bundleIdentifier: String): Boolean
}
