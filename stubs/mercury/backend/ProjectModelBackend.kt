// Stand-in for the Mercury backend's project model: for a workspace that has a mercury-model.json (written by a
// tester, format in README), it serves the Xcode, Android and Kotlin Multiplatform project model services of the
// project root. Every request reads the file again, so an edit shows at the next request; a validity check answers
// once. The development teams and bundle identifiers of Xcode targets that the user sets are kept over the file's.
package mercury.backend

import fleet.host.Host
import com.jetbrains.rhizomedb.new
import fleet.api.ProjectRootId
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.kernel.changeNow
import fleet.mercury.common.AndroidProjectModelService
import fleet.mercury.common.MercuryProjectModelService
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.protocol.AndroidProjectModelApi
import fleet.mercury.protocol.MercuryProjectModelApi
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.SelectXcodeDevelopmentTeamRequest
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeProjectModelApi
import fleet.mercury.protocol.xcode.XcodeDevelopmentTeam
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File

const val MODEL_FILE = "mercury-model.json"

/** The project model of the workspace [folder], from its [MODEL_FILE]; null without one. */
fun readProjectModel(folder: File): ProjectModel? =
  File(folder, MODEL_FILE).takeIf { it.isFile }?.let { Json.decodeFromString<ProjectModel>(it.readText()) }

@Serializable
class ProjectModel(
  val xcode: Map<String, Map<String, XcodeTarget>> = emptyMap(),
  val android: Map<String, Module> = emptyMap(),
  val mercury: Map<String, Module> = emptyMap(),
  /** The names of the iOS simulators. */
  val simulators: List<String> = emptyList(),
  /** The development teams of the user's Apple accounts. */
  val teams: List<XcodeDevelopmentTeam> = emptyList(),
  /** The bundle identifiers that other teams registered. */
  val unavailableBundleIds: List<String> = emptyList(),
)

/** An Xcode target: kind "app" or "test", its build configurations, its test suites with their methods, the id of the
 *  development team that signs it and its bundle identifier. */
@Serializable
class XcodeTarget(val kind: String, val configurations: List<String> = emptyList(), val tests: Map<String, List<String>> = emptyMap(),
                  val team: String? = null, val bundleId: String? = null)

/** A module: kind "app", "test" or "instrumented-test", its test classes (suites) with their methods. */
@Serializable
class Module(val kind: String, val tests: Map<String, List<String>> = emptyMap())

class ProjectModelBackend(private val projectRootId: ProjectRootId, private val file: File) :
  XcodeProjectModelApi, AndroidProjectModelApi, MercuryProjectModelApi {
  private fun model(projectRootId: ProjectRootId): ProjectModel? =
    if (projectRootId == this.projectRootId) Json.decodeFromString<ProjectModel>(file.readText()) else null

  private fun answer(valid: Boolean): ReceiveChannel<Boolean> = Channel<Boolean>(1).apply { trySend(valid); close() }

  private fun tests(tests: Map<String, List<String>>, suiteName: String?): List<String> =
    if (suiteName == null) tests.keys.toList() else tests[suiteName].orEmpty()

  private fun isValidTest(tests: Map<String, List<String>>?, suiteName: String, methodName: String?): Boolean =
    tests?.get(suiteName)?.let { methodName == null || methodName in it } ?: false

  private fun ProjectModel.target(projectName: String, targetName: String) = xcode[projectName]?.get(targetName)

  private fun modules(modules: Map<String, Module>?, kind: String) = modules?.filterValues { it.kind == kind }?.keys?.toList()

  override suspend fun xcodeProjectNames(projectRootId: ProjectRootId) = model(projectRootId)?.xcode?.keys?.toList()

  override suspend fun xcodeTargetNames(projectRootId: ProjectRootId, projectName: String, configurationType: TaskType) =
    model(projectRootId)?.xcode?.get(projectName)?.filterValues { it.kind == if (configurationType == XcodeAppRunTask.TYPE) "app" else "test" }?.keys?.toList()

  override suspend fun xcodeTests(projectRootId: ProjectRootId, projectName: String, targetName: String, suiteName: String?) =
    model(projectRootId)?.target(projectName, targetName)?.let { tests(it.tests, suiteName) }

  override suspend fun xcodeBuildConfigurations(projectRootId: ProjectRootId, projectName: String, targetName: String) =
    model(projectRootId)?.target(projectName, targetName)?.configurations

  override suspend fun isValidXcodeProjectName(projectRootId: ProjectRootId, projectName: String) =
    answer(projectName in xcodeProjectNames(projectRootId).orEmpty())

  override suspend fun isValidXcodeTargetName(projectRootId: ProjectRootId, projectName: String, targetName: String, configurationType: TaskType) =
    answer(targetName in xcodeTargetNames(projectRootId, projectName, configurationType).orEmpty())

  override suspend fun isValidXcodeBuildConfigurationName(projectRootId: ProjectRootId, projectName: String, targetName: String, buildConfigurationName: String) =
    answer(buildConfigurationName in xcodeBuildConfigurations(projectRootId, projectName, targetName).orEmpty())

  override suspend fun isValidXcodeTest(projectRootId: ProjectRootId, projectName: String, targetName: String, suiteName: String, methodName: String?) =
    answer(isValidTest(model(projectRootId)?.target(projectName, targetName)?.tests, suiteName, methodName))

  override suspend fun androidAppModuleNames(projectRootId: ProjectRootId) = modules(model(projectRootId)?.android, "app")

  override suspend fun androidInstrumentedTestModuleNames(projectRootId: ProjectRootId) = modules(model(projectRootId)?.android, "instrumented-test")

  override suspend fun androidTests(projectRootId: ProjectRootId, moduleName: String, className: String?) =
    model(projectRootId)?.android?.get(moduleName)?.let { tests(it.tests, className) }

  override suspend fun isValidAndroidAppModuleName(projectRootId: ProjectRootId, moduleName: String) =
    answer(moduleName in androidAppModuleNames(projectRootId).orEmpty())

  override suspend fun isValidAndroidInstrumentedTestModuleName(projectRootId: ProjectRootId, moduleName: String) =
    answer(moduleName in androidInstrumentedTestModuleNames(projectRootId).orEmpty())

  override suspend fun isValidAndroidTest(projectRootId: ProjectRootId, moduleName: String, className: String, methodName: String?) =
    answer(isValidTest(model(projectRootId)?.android?.get(moduleName)?.tests, className, methodName))

  override suspend fun mercuryAppModuleNames(projectRootId: ProjectRootId) = modules(model(projectRootId)?.mercury, "app").orEmpty()

  override suspend fun mercuryTestModuleNames(projectRootId: ProjectRootId) = modules(model(projectRootId)?.mercury, "test").orEmpty()

  override suspend fun mercuryTests(projectRootId: ProjectRootId, moduleName: String, suiteName: String?) =
    model(projectRootId)?.mercury?.get(moduleName)?.let { tests(it.tests, suiteName) }.orEmpty()

  override suspend fun isValidMercuryAppModuleName(projectRootId: ProjectRootId, moduleName: String) =
    answer(moduleName in mercuryAppModuleNames(projectRootId))

  override suspend fun isValidMercuryTestModuleName(projectRootId: ProjectRootId, moduleName: String) =
    answer(moduleName in mercuryTestModuleNames(projectRootId))

  override suspend fun isValidMercuryTest(projectRootId: ProjectRootId, moduleName: String, suiteName: String, methodName: String?) =
    answer(isValidTest(model(projectRootId)?.mercury?.get(moduleName)?.tests, suiteName, methodName))

  /** The development team ids and bundle identifiers set since, by project and target. */
  private val teams = HashMap<Pair<String, String>, String>()
  private val bundleIds = HashMap<Pair<String, String>, String>()
  private val teamRequests = MutableSharedFlow<Pair<RequestorId, SelectXcodeDevelopmentTeamRequest>>()

  /** The project and target of the run task, if the model file has the target. */
  private fun ProjectModel.target(runTask: RunTask) = runTask.buildTarget()?.takeIf { (project, target) -> target(project, target) != null }

  override suspend fun selectXcodeDevelopmentTeam(projectRootId: ProjectRootId, requestorId: RequestorId, runTask: RunTask): Boolean {
    val model = model(projectRootId) ?: return false
    val target = model.target(runTask) ?: return false
    val answer = Channel<XcodeDevelopmentTeam?>(1)
    teamRequests.emit(requestorId to SelectXcodeDevelopmentTeamRequest(model.teams, answer))
    teams[target] = (answer.receive() ?: return false).id
    return true
  }

  override fun getSelectXcodeDevelopmentTeamRequestFlow(projectRootId: ProjectRootId, requestorId: RequestorId) =
    teamRequests.filter { it.first == requestorId && projectRootId == this.projectRootId }.map { it.second }

  override suspend fun setBundleIdentifier(projectRootId: ProjectRootId, runTask: RunTask, bundleIdentifier: String): Boolean {
    val model = model(projectRootId) ?: return false
    val target = model.target(runTask)?.takeIf { bundleIdentifier !in model.unavailableBundleIds } ?: return false
    bundleIds[target] = bundleIdentifier
    return true
  }

  /** What signing a build of the run task's target fails with: a team of no account, an unavailable bundle identifier. */
  fun signingErrors(runTask: RunTask): List<String> {
    val model = model(projectRootId) ?: return emptyList()
    val (project, target) = model.target(runTask) ?: return emptyList()
    val team = teams[project to target] ?: model.target(project, target)?.team
    val bundleId = bundleIds[project to target] ?: model.target(project, target)?.bundleId
    return listOfNotNull(
      "error: No Account for Team \"$team\". Add a new account in Accounts settings or verify that your accounts have valid credentials."
        .takeIf { team != null && model.teams.none { it.id == team } },
      ("error: Failed Registering Bundle Identifier: The app identifier \"$bundleId\" cannot be registered to your development team " +
       "because it is not available. Change your bundle identifier to a unique string to try again.").takeIf { bundleId in model.unavailableBundleIds },
    )
  }
}

/** Serves the project model services of each workspace, ready for requests, when its folder has a [MODEL_FILE]. */
fun Host.projectModelBackend() {
  workspaceListeners += ::startProjectModelBackend
}

private fun startProjectModelBackend(root: SharedProjectRootEntity) {
  val file = File(root.fileAddress.path.joinToString(), MODEL_FILE)
  if (!file.isFile) return
  val backend = ProjectModelBackend(root.id, file)
  changeNow {
    val serviceProvider = new(ServiceProviderEntity::class)
    new(XcodeProjectModelService::class) { provider = serviceProvider; api = backend }
    new(AndroidProjectModelService::class) { provider = serviceProvider; api = backend }
    new(MercuryProjectModelService::class) { provider = serviceProvider; api = backend }
    val rootService = new(ServiceEntity::class) { provider = serviceProvider }
    new(SharedProjectRootStatusEntity::class) { this.root = root; status = ProjectRootStatus.Ready; projectRootService = rootService }
  }
}
