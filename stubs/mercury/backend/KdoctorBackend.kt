// Stand-in for the Mercury backend's kdoctor and Apple simulators parts. kdoctor runs on macOS only: a launch streams
// the report that a tester wrote to `kdoctor.txt` in the workspace (read again every 250 ms until its `Conclusion:`
// line, or until the run is stopped) to its run, and makes a problem of each failed check (`[✖]`). A workspace with a
// report gets a launch when it opens. Device types and runtimes for new simulators are the ones of `simctl.json`
// (`xcrun simctl list -j devicetypes runtimes`); Xcode is launched as the project's selected Xcode.
package mercury.backend

import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.delete
import fleet.api.ProjectRootId
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunNodeStatus
import fleet.host.Host
import fleet.host.showOutput
import fleet.kernel.change
import fleet.kernel.changeNow
import fleet.kernel.launchOnEachEntity
import fleet.kernel.newShared
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.mercury.common.MercuryXcodeSimulatorsService
import fleet.mercury.common.entities.XcodeLaunchRequestEntity
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import fleet.mercury.common.kdoctor.KdoctorProblemEntity
import fleet.mercury.common.queryProjectRootXcodeRuntimeDescriptor
import fleet.mercury.protocol.CreateSimulatorApiStatus
import fleet.mercury.protocol.DownloadApplePlatform
import fleet.mercury.protocol.DownloadPlatformApiStatus
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

const val KDOCTOR_REPORT = "kdoctor.txt"
const val SIMCTL_LIST = "simctl.json"

/** The device types and runtimes of the workspace [folder] (`xcrun simctl list -j devicetypes runtimes`), if listed. */
fun readSimctlList(folder: File): JsonObject? =
  File(folder, SIMCTL_LIST).takeIf { it.isFile }?.let { Json.parseToJsonElement(it.readText()).jsonObject }

private val SharedProjectRootEntity.folder get() = File(fileAddress.path.joinToString())

private class SimulatorsService(override val eid: EID, val root: SharedProjectRootEntity, val host: Host) : MercuryXcodeSimulatorsService {
  val downloads = mutableSetOf<DownloadApplePlatform>()

  /** Identifier to name of the device types or the runtimes of `simctl.json`. */
  private fun listed(kind: String): Map<String, String> = readSimctlList(root.folder)?.get(kind)?.jsonArray.orEmpty()
    .associate { it.jsonObject.getValue("identifier").jsonPrimitive.content to it.jsonObject.getValue("name").jsonPrimitive.content }

  override suspend fun createSimulator(deviceTypeId: String, runtimeId: String): CreateSimulatorApiStatus {
    val name = listed("devicetypes")[deviceTypeId]?.takeIf { runtimeId in listed("runtimes") } ?: return CreateSimulatorApiStatus.Failure
    Simulators.created += Simulator(name, deviceTypeId, runtimeId)
    return CreateSimulatorApiStatus.Success(name)
  }

  override suspend fun downloadSimulatorRuntime(projectRootId: ProjectRootId, platform: DownloadApplePlatform) = when {
    projectRootId != root.id -> DownloadPlatformApiStatus.ProjectNotFound
    DownloadApplePlatform.All in downloads || !downloads.add(platform) -> DownloadPlatformApiStatus.DownloadAlreadyStarted
    else -> DownloadPlatformApiStatus.DownloadStarted.also { host.simulatorDownload(platform) { downloads -= platform } }
  }
}

private val FAILED_CHECK = Regex("""^\s*\[✖]""")

fun Host.kdoctorBackend() {
  workspaceListeners += { root ->
    changeNow {
      Db.current.create(MercuryXcodeSimulatorsService::class) { SimulatorsService(it, root, this@kdoctorBackend) }
      if (File(root.folder, KDOCTOR_REPORT).isFile) shared { KdoctorLaunchEntity(root) }
    }
  }
  pluginScope.launch {
    launchOnEachEntity(KdoctorLaunchEntity::class) { request -> runKdoctor(request) }
  }
  pluginScope.launch {
    launchOnEachEntity(XcodeLaunchRequestEntity::class) { request ->
      val xcode = queryProjectRootXcodeRuntimeDescriptor(request.root.fileAddress)
      out.println("launched ${xcode?.let { "${it.name} (${it.fileAddress})" } ?: "Xcode"}")
      change { request.delete() }
    }
  }
}

/** Streams the report to the launch's run until its conclusion or until the run is stopped, then lists the output. */
private suspend fun Host.runKdoctor(request: KdoctorLaunchEntity) {
  val runNode = request.runNode
  if (runNode.status.terminal) return
  change { shared { request.attachedOutput = true } }
  while (!runNode.status.terminal) {
    val report = File(request.root.folder, KDOCTOR_REPORT).takeIf { it.isFile }?.readLines().orEmpty()
    change {
      shared {
        for (line in report.drop(runNode.outputLines.size)) {
          runNode.outputLines += line
          if (FAILED_CHECK.containsMatchIn(line)) newShared(KdoctorProblemEntity::class) { this.request = request }
        }
        if (report.any { it.startsWith("Conclusion:") }) runNode.status = RunNodeStatus.SUCCEED
      }
    }
    withTimeoutOrNull(250) { waitFor { runNode.status.terminal } }
  }
  out.println("kdoctor ${if (runNode.status == RunNodeStatus.STOPPED) "stopped" else "finished"}:")
  showOutput(runNode, runNode.outputLines)
}
