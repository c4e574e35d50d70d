// Stand-in for the Mercury backend's Xcode projects: for a workspace that has a model file, its Xcode projects and
// workspaces are the .xcodeproj / .xcworkspace folders in it; it loads one (shared as the XcodeWorkspaceEntity) or
// none, adds the build step of a Kotlin module to an Xcode target, and says what an Xcode build does besides building:
// the Kotlin build steps of the target, and the signing errors of the model (see ProjectModelBackend).
package mercury.backend

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.delete
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.new
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.ProtocolPath
import fleet.api.localHostId
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.services.services
import fleet.host.Host
import fleet.kernel.change
import fleet.kernel.changeNow
import fleet.mercury.common.MercuryXcodeManipulatorService
import fleet.mercury.common.XcodeProjectLoadingService
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.common.entities.XcodeWorkspaceEntity
import fleet.mercury.protocol.MercuryXcodeManipulatorApi
import fleet.mercury.protocol.XcodeProjectLoadable
import fleet.mercury.protocol.XcodeProjectLoadingApi
import fleet.protocol.run.RunTask
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.File

/** The `buildTarget` of an Xcode run task: its project and target. */
internal fun RunTask.buildTarget(): Pair<String, String>? {
  val buildTarget = (json as? JsonObject)?.get("buildTarget") as? JsonObject ?: return null
  val (project, target) = listOf("project", "target").map { (buildTarget[it] as? JsonPrimitive)?.contentOrNull ?: return null }
  return project to target
}

class XcodeBackend(val root: SharedProjectRootEntity, private val model: ProjectModelBackend, private val host: Host) :
  XcodeProjectLoadingApi, MercuryXcodeManipulatorApi {
  /** The Kotlin build steps of the Xcode targets: the Gradle task of the module, by target. */
  private val kotlinBuildSteps = LinkedHashMap<String, String>()

  override suspend fun xcodeProjectLoadables(projectRootId: ProjectRootId): List<XcodeProjectLoadable> {
    val loaded = singletonOrNull(XcodeWorkspaceEntity::class)?.path
    return File(root.fileAddress.path.joinToString()).walkTopDown()
      .filter { it.isDirectory && it.extension in setOf("xcodeproj", "xcworkspace") && !(it.name == "project.xcworkspace" && it.parentFile.extension == "xcodeproj") }
      .sortedBy { it.path }
      .map { XcodeProjectLoadable(ProtocolPath(it.path), FileAddress(localHostId, it.path) == loaded) }.toList()
  }

  override suspend fun loadProject(projectRootId: ProjectRootId, path: ProtocolPath) {
    change {
      singletonOrNull(XcodeWorkspaceEntity::class)?.let { delete(it) }
      new(XcodeWorkspaceEntity::class) { this.path = FileAddress(localHostId, path) }
    }
  }

  override suspend fun unloadProject(projectRootId: ProjectRootId) {
    change { singletonOrNull(XcodeWorkspaceEntity::class)?.let { delete(it) } }
  }

  override suspend fun addKotlinBuildStep(fileUUID: ProjectRootId, xcodeTargetName: String, relativeModulePath: String, gradleModuleTaskSuffix: String) {
    kotlinBuildSteps[xcodeTargetName] = "cd $relativeModulePath && ./gradlew $gradleModuleTaskSuffix:embedAndSignAppleFrameworkForXcode"
    host.out.println("added the Kotlin build step of $gradleModuleTaskSuffix to the Xcode target $xcodeTargetName")
  }

  override suspend fun addToTarget(projectRootId: ProjectRootId, path: ProtocolPath, projectName: String, targetName: String) =
    host.out.println("added ${path.joinToString()} to the target $targetName of $projectName")

  /** The output of the run task's build steps besides compiling: the Kotlin build step, then the signing errors. */
  fun buildSteps(runTask: RunTask): List<String> =
    listOfNotNull(runTask.buildTarget()?.let { kotlinBuildSteps[it.second] }?.let { "Run script 'Compile Kotlin Framework': $it" }) +
    model.signingErrors(runTask)
}

/** The output of an Xcode build's steps besides compiling, from the backend of the run task's project root. */
fun xcodeBuildSteps(runTask: RunTask): List<String> =
  byEntityType(XcodeProjectLoadingService::class).mapNotNull { it.api as? XcodeBackend }.firstOrNull { it.root.fileAddress == runTask.workingDir }
    ?.buildSteps(runTask).orEmpty()

/** Serves the Xcode project loading and manipulating services of each workspace that has a model file. */
fun Host.xcodeBackend() {
  workspaceListeners += { root ->
    val status = lookupOne(SharedProjectRootStatusEntity::root, root)
    val model = services(XcodeProjectModelService::class, root).firstOrNull()?.api as? ProjectModelBackend
    if (status != null && model != null) {
      val backend = XcodeBackend(root, model, this)
      changeNow {
        new(XcodeProjectLoadingService::class) { provider = status.projectRootService.provider; api = backend }
        new(MercuryXcodeManipulatorService::class) { provider = status.projectRootService.provider; api = backend }
      }
    }
  }
}
