/*
 * Forwards Xcode project, target, test and build-configuration queries for a project root to the
 * backend's API with the arguments unchanged. Lists and validity channels are nullable, as the API
 * returns them. Team selection and bundle identifier changes report their answer as a Boolean, and
 * team-selection requests stream as a Flow per requestor.
 */
package fleet.mercury.common

import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.SelectXcodeDevelopmentTeamRequest
import fleet.mercury.protocol.XcodeProjectModelApi
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow

/** The backend's Xcode project model service of a project root. */
interface XcodeProjectModelService : ServiceEntity<XcodeProjectModelApi> {
  suspend fun xcodeProjectNames(projectRootId: ProjectRootId): List<String>? = api.xcodeProjectNames(projectRootId)

  /**
   * Takes the TaskType as well as the project name; isValidXcodeTargetName needs the same pair.
   */
  suspend fun xcodeTargetNames(projectRootId: ProjectRootId, projectName: String, configurationType: TaskType): List<String>? =
    api.xcodeTargetNames(projectRootId, projectName, configurationType)

  /**
   * suiteName may be null and is passed on as is; projectName and targetName are required.
   */
  suspend fun xcodeTests(projectRootId: ProjectRootId, projectName: String, targetName: String, suiteName: String?): List<String>? =
    api.xcodeTests(projectRootId, projectName, targetName, suiteName)

  suspend fun xcodeBuildConfigurations(projectRootId: ProjectRootId, projectName: String, targetName: String): List<String>? =
    api.xcodeBuildConfigurations(projectRootId, projectName, targetName)

  suspend fun isValidXcodeProjectName(projectRootId: ProjectRootId, projectName: String): ReceiveChannel<Boolean>? =
    api.isValidXcodeProjectName(projectRootId, projectName)

  suspend fun isValidXcodeTargetName(projectRootId: ProjectRootId, projectName: String, targetName: String, configurationType: TaskType): ReceiveChannel<Boolean>? =
    api.isValidXcodeTargetName(projectRootId, projectName, targetName, configurationType)

  suspend fun isValidXcodeBuildConfigurationName(projectRootId: ProjectRootId, projectName: String, targetName: String, buildConfigurationName: String): ReceiveChannel<Boolean>? =
    api.isValidXcodeBuildConfigurationName(projectRootId, projectName, targetName, buildConfigurationName)

  /**
   * suiteName is required here and only methodName may be null.
   */
  suspend fun isValidXcodeTest(projectRootId: ProjectRootId, projectName: String, targetName: String, suiteName: String, methodName: String?): ReceiveChannel<Boolean>? =
    api.isValidXcodeTest(projectRootId, projectName, targetName, suiteName, methodName)

  /**
   * Needs both the requestor and the run task; the Boolean is the API's answer.
   */
  suspend fun selectXcodeDevelopmentTeam(projectRootId: ProjectRootId, requestorId: RequestorId, runTask: RunTask): Boolean =
    api.selectXcodeDevelopmentTeam(projectRootId, requestorId, runTask)

  /**
   * Not suspending: returns a Flow of SelectXcodeDevelopmentTeamRequest for this project root and
   * requestor.
   */
  fun getSelectXcodeDevelopmentTeamRequestFlow(projectRootId: ProjectRootId, requestorId: RequestorId): Flow<SelectXcodeDevelopmentTeamRequest> =
    api.getSelectXcodeDevelopmentTeamRequestFlow(projectRootId, requestorId)

  /**
   * bundleIdentifier is sent for the given run task; the Boolean is the API's answer.
   */
  suspend fun setBundleIdentifier(projectRootId: ProjectRootId, runTask: RunTask, bundleIdentifier: String): Boolean =
    api.setBundleIdentifier(projectRootId, runTask, bundleIdentifier)
}
