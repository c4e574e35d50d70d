// Stand-in for Mercury's backend for Android project roots: finds Android projects, serves the devices and the Logcat
// services and the Logcat sessions of a root from its `devices` folder (see AndroidDevices), and runs apps on devices.
package mercury.backend

import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.new
import fleet.api.ProjectRootId
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.host.Host
import fleet.host.showOutput
import fleet.kernel.change
import fleet.kernel.changeNow
import fleet.kernel.launchOnEachEntity
import fleet.kernel.queryAsFlow
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.kernel.withEntities
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID
import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatFilter
import fleet.mercury.common.LogcatSession
import fleet.mercury.common.MercuryAndroidDevicesService
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.common.MercuryLogcatService
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.mercury.protocol.AndroidDeviceSerial
import fleet.plugins.runDestination.protocol.RunDestination
import fleet.plugins.runDestination.protocol.runTaskDestinationsMeta
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import fleet.util.UID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.io.File

private class LogcatService(override val eid: EID, val devices: AndroidDevices) : MercuryLogcatService {
  override suspend fun clearLogcat(projectRootId: ProjectRootId, deviceSerial: AndroidDeviceSerial): Deferred<Int> =
    CompletableDeferred(devices.log(deviceSerial.value).size)
}

private class DevicesService(override val eid: EID, val devices: AndroidDevices, val avds: Avds) : MercuryAndroidDevicesService {
  override fun observeDeviceList(projectRootId: ProjectRootId): Flow<List<AndroidDeviceInfo>> = ticks().combine(devices.changes) { _, _ ->
    avds.devices(devices.devices())
  }.distinctUntilChanged()
}

/** The folder is read again this often, as `adb` streams new devices and lines. */
private fun ticks(): Flow<Unit> = flow {
  while (true) {
    emit(Unit)
    delay(250)
  }
}

private data class SessionInputs(
  val deviceSerial: AndroidDeviceSerial, val filter: LogcatFilter, val appSelection: AndroidAppSelection,
  val deviceRunId: UID, val clearedMessages: Int?,
)

/** An Android project: a Gradle build file, in the folder or a folder below it, that applies an Android plug-in. */
private fun isAndroidProject(folder: File): Boolean =
  folder.walk().maxDepth(2).any { it.isFile && it.name.startsWith("build.gradle") && "com.android." in it.readText() }

fun Host.androidBackend() {
  val served = HashMap<SharedProjectRootEntity, AndroidDevices>()
  configuratorDetectors += { folder -> if (isAndroidProject(folder)) setOf(ANDROID_CONFIGURATOR_ID) else emptySet() }
  workspaceListeners += { root ->
    if (ANDROID_CONFIGURATOR_ID in root.configurators) {
      val devices = AndroidDevices(File(root.fileAddress.path.joinToString(), "devices"))
      val avds = Avds(devices)
      served[root] = devices
      changeNow {
        Db.current.create(MercuryLogcatService::class) { LogcatService(it, devices) }
        Db.current.create(MercuryAndroidDevicesService::class) { DevicesService(it, devices, avds) }
        Db.current.create(MercuryAvdManagerService::class) { AvdManagerService(it, avds) }
      }
      pluginScope.launch {
        launchOnEachEntity(LogcatSession::class) { session ->
          if (session.sharedProjectRootEntity == root) serve(session, devices)
        }
      }
    }
  }
  command("launch", "launch APP-ID SERIAL: run the Android app on the device; its run's output links to Logcat") { args ->
    val (appId, serial) = args.split(' ').filter { it.isNotEmpty() }.takeIf { it.size == 2 } ?: error("usage: launch APP-ID SERIAL")
    val root = root!!
    val devices = served[root] ?: error("no Android workspace")
    val device = devices.devices().firstOrNull { it.serial.value == serial } ?: error("no device '$serial'")
    val pid = (devices.log(serial).maxOfOrNull { it.pid } ?: AndroidDevices.systemPid) + 1
    devices.logEvent(serial, "Start proc $pid:$appId/u0a100 for activity {$appId/.MainActivity}")
    val output = listOf("Launching '$appId' on ${device.displayName}", "Open Logcat panel for ${device.displayName}")
    val destinations = listOf(RunDestination(device.displayName, device.id.value))
    val runTask = RunTask(appId, TaskType("android-app"), root.fileAddress, JsonObject(emptyMap()), mapOf(runTaskDestinationsMeta(destinations)))
    val runNode = changeNow {
      val node = new(RunNodeEntity::class) {
        status = RunNodeStatus.RUNNING
        outputLines = output
      }
      new(RunTaskRequestEntity::class) {
        this.runTask = runTask
        runNodeEntity = node
      }
      node
    }
    // Stopping the run stops the app
    pluginScope.launch {
      waitFor { runNode.status.terminal }
      devices.logEvent(serial, "Force stopping $appId appid=10100 user=0: from pid ${AndroidDevices.systemPid}")
    }
    out.println("run '$appId' on ${device.displayName}")
    showOutput(runNode, output)
  }
}

/** Streams the log of the session's device to its output, after each change of the session or of the device. */
private suspend fun serve(session: LogcatSession, devices: AndroidDevices) = withEntities(session) {
  val inputs = queryAsFlow {
    SessionInputs(session.deviceSerial, session.filter, session.appSelection, session.deviceRunId, session.clearedMessages)
  }
  combine(inputs, ticks(), devices.changes) { state, _, _ -> state }.collect { state ->
    val connected = devices.devices()
    val device = connected.firstOrNull { it.serial == state.deviceSerial } ?: connected.firstOrNull()
    val log = device?.let { devices.log(it.serial.value) }.orEmpty()
    val appIds = AndroidDevices.processes(log).values.distinct()
    val lines = AndroidDevices.shown(log, state.clearedMessages ?: 0, state.filter, state.appSelection)
    val output = session.logcatOutputEntity
    val changed = session.devices != connected || session.deviceInfo != device || session.allAppIds != appIds ||
                  device != null && (session.deviceSerial != device.serial || output?.outputLines != lines)
    if (changed) {
      change {
        shared {
          session.devices = connected
          session.deviceInfo = device
          session.allAppIds = appIds
          if (device != null) {
            session.deviceSerial = device.serial
            val entity = output ?: new(EntityWithOutput::class) { outputLines = lines }.also { session.logcatOutputEntity = it }
            entity.outputLines = lines
          }
        }
      }
    }
  }
}
