// Stand-in for the Mercury backend's run and build services and its run destinations: it keeps the synced run
// configurations, says from the model file which can run, runs them on Android devices (the devices folder) or
// simulators (the model file's, then those created since), asks through its dialog flow before it starts a run on a
// destination that a run of its own occupies, and finds the Gradle tasks that build a file's module. An Xcode build
// also runs the target's steps of the Xcode backend (XcodeBackend), and fails on a signing error.
package mercury.backend

import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.new
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.child
import fleet.api.isAncestorOf
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.requestEntity
import fleet.gradle.common.GRADLE_CONFIGURATOR_ID
import fleet.host.Host
import fleet.kernel.changeNow
import fleet.mercury.common.MercuryBuildService
import fleet.mercury.common.MercuryRunService
import fleet.mercury.common.XCODE_CONFIGURATOR_ID
import fleet.mercury.protocol.AndroidAppRunTask
import fleet.mercury.protocol.AndroidInstrumentedTestRunTask
import fleet.mercury.protocol.ConfirmationDialog
import fleet.mercury.protocol.GradleTasksToExecute
import fleet.mercury.protocol.MERCURY_SKIP_RUNNING_META
import fleet.mercury.protocol.MercuryAppRunTask
import fleet.mercury.protocol.MercuryBuildApi
import fleet.mercury.protocol.MercuryDialog
import fleet.mercury.protocol.MercuryRunApi
import fleet.mercury.protocol.MercuryRunDestination
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.plugins.runDestination.common.api.runDestinations
import fleet.plugins.runDestination.protocol.RunDestination
import fleet.plugins.runDestination.protocol.destinations
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.File

class RunBackend(private val host: Host) : MercuryRunApi, MercuryBuildApi {
  private val roots = HashMap<ProjectRootId, SharedProjectRootEntity>()
  /** The run configurations that the frontend synced, by project root and name. */
  val configurations = HashMap<ProjectRootId, MutableMap<String, RunTask>>()
  private val syncs = MutableStateFlow(0)
  /** The runs it started, with their destinations. */
  private val runs = mutableListOf<Pair<RunNodeEntity, List<RunDestination>>>()
  private val executionTargetsDialogs = MutableSharedFlow<Pair<RequestorId, ConfirmationDialog>>()
  val genericDialogs = MutableSharedFlow<Pair<RequestorId, MercuryDialog>>()

  fun serve(root: SharedProjectRootEntity) {
    roots[root.id] = root
  }

  private fun folder(root: SharedProjectRootEntity) = File(root.fileAddress.path.joinToString())

  private fun model(projectRootId: ProjectRootId): ProjectModel? = roots[projectRootId]?.let { root ->
    runCatching { readProjectModel(folder(root)) }.getOrNull()
  }

  private fun RunTask.property(vararg path: String): String? =
    (path.fold<String, JsonElement?>(json) { element, key -> (element as? JsonObject)?.get(key) } as? JsonPrimitive)?.contentOrNull

  private fun isRunnable(projectRootId: ProjectRootId, configurationName: String): Boolean {
    val task = configurations[projectRootId]?.get(configurationName) ?: return false
    val model = model(projectRootId) ?: return false
    val kind = when (task.type) {
      in MercuryRunDestination.XCODE_TYPES -> model.xcode[task.property("buildTarget", "project")]?.get(task.property("buildTarget", "target"))?.kind
      in MercuryRunDestination.ANDROID_TYPES -> model.android[task.property("module")]?.kind
      else -> model.mercury[task.property("module")]?.kind
    }
    return kind == when (task.type) {
      XcodeAppRunTask.TYPE, AndroidAppRunTask.TYPE, MercuryAppRunTask.TYPE -> "app"
      AndroidInstrumentedTestRunTask.TYPE -> "instrumented-test"
      else -> "test"
    }
  }

  /** Evaluated again after each sync, and before each command of the user, when the model file may have changed. */
  override fun isConfigurationRunnable(projectRootId: ProjectRootId, configurationName: String): Flow<Boolean> =
    syncs.map { isRunnable(projectRootId, configurationName) }.distinctUntilChanged()

  fun modelFileMayHaveChanged() {
    syncs.value++
  }

  override suspend fun syncConfigurations(projectRootId: ProjectRootId, runTasks: List<RunTask>, full: Boolean) {
    val synced = configurations.getOrPut(projectRootId) { linkedMapOf() }
    if (full) synced.clear()
    runTasks.forEach { synced[it.name] = it }
    syncs.value++
  }

  override suspend fun deleteConfiguration(projectRootId: ProjectRootId, configurationName: String) {
    configurations[projectRootId]?.remove(configurationName)
    syncs.value++
  }

  override suspend fun isTargetAllowedToRunTask(requestorId: RequestorId, projectRootId: ProjectRootId, runTask: RunTask,
                                                destinationIds: Set<String>, debug: Boolean): Deferred<Boolean> {
    val busy = runs.filter { (node, destinations) -> node.status == RunNodeStatus.RUNNING && destinations.any { it.id in destinationIds } }
    if (busy.isEmpty()) return CompletableDeferred(true)
    val running = busy.joinToString { (node, destinations) -> "'${requestEntity(node)?.runTask?.name}' on ${destinations.joinToString { it.name }}" }
    val answer = Channel<Boolean>(1)
    executionTargetsDialogs.emit(requestorId to ConfirmationDialog("Run Destination Is Busy", "$running is running. Stop it and run '${runTask.name}'?",
                                                                   "Stop and Run", roots[projectRootId]?.fileAddress, answer))
    val stop = answer.receive()
    if (stop) {
      changeNow { busy.forEach { it.first.status = RunNodeStatus.STOPPED } }
      busy.forEach { host.out.println("stopped run '${requestEntity(it.first)?.runTask?.name}'") }
    }
    return CompletableDeferred(stop)
  }

  override fun getExecutionTargetsDialogFlow(requestorId: RequestorId): Flow<ConfirmationDialog> =
    executionTargetsDialogs.filter { it.first == requestorId }.map { it.second }

  override fun getGenericDialogFlow(requestorId: RequestorId): Flow<MercuryDialog> = genericDialogs.filter { it.first == requestorId }.map { it.second }

  fun destinations(root: SharedProjectRootEntity, type: TaskType): List<RunDestination> = when (type) {
    in MercuryRunDestination.ANDROID_TYPES -> AndroidDevices(File(folder(root), "devices")).devices().map { RunDestination(it.displayName, it.id.value) }
    in MercuryRunDestination.TYPES -> (model(root.id)?.simulators.orEmpty() + Simulators.created.map { it.name }).map { RunDestination(it, "simulator:$it") }
    else -> emptyList()
  }

  /** Builds the run task's target for its destination, then runs it there until it is stopped, unless it only builds. */
  fun run(runTask: RunTask, runNode: RunNodeEntity): List<String> {
    val destination = runTask.destinations.joinToString { it.name }
    val building = "Building ${runTask.property("buildTarget", "target") ?: runTask.property("module")} for $destination"
    val steps = if (runTask.type in MercuryRunDestination.XCODE_TYPES) listOf(building) + xcodeBuildSteps(runTask) else listOf(building)
    if (steps.any { it.startsWith("error:") }) {
      changeNow { runNode.status = RunNodeStatus.STOPPED }
      return steps + "Build failed"
    }
    if (MERCURY_SKIP_RUNNING_META.first in runTask.meta) {
      changeNow { runNode.status = RunNodeStatus.STOPPED }
      return steps + "Build succeeded"
    }
    runs += runNode to runTask.destinations
    return steps + "Running '${runTask.name}' on $destination"
  }

  override suspend fun findGradleTasksToExecute(projectRootId: ProjectRootId, fileAddress: FileAddress): GradleTasksToExecute {
    val root = roots.getValue(projectRootId).fileAddress
    val model = model(projectRootId)
    val module = (model?.mercury.orEmpty().keys + model?.android.orEmpty().keys).firstOrNull { root.child(it).isAncestorOf(fileAddress) }
    return GradleTasksToExecute(mapOf(root to listOf(module?.let { ":$it:assemble" } ?: "assemble")))
  }
}

/** Serves the run and build services of each workspace that has a model file, with Xcode and Gradle configurators
 *  when the model file has Xcode projects and modules. */
fun Host.runBackend() {
  val backend = RunBackend(this)
  runDestinations = backend::destinations
  beforeCommand += { backend.modelFileMayHaveChanged() }
  MercuryRunDestination.TYPES.forEach { taskRunners[it] = backend::run }
  configuratorDetectors += { folder ->
    val model = runCatching { readProjectModel(folder) }.getOrNull()
    setOfNotNull(XCODE_CONFIGURATOR_ID.takeIf { model?.xcode.orEmpty().isNotEmpty() },
                 GRADLE_CONFIGURATOR_ID.takeIf { model?.mercury.orEmpty().isNotEmpty() || model?.android.orEmpty().isNotEmpty() })
  }
  workspaceListeners += { root ->
    lookupOne(SharedProjectRootStatusEntity::root, root)?.let { status ->
      backend.serve(root)
      changeNow {
        val serviceProvider = status.projectRootService.provider
        if (singletonOrNull(MercuryRunService::class) == null) new(MercuryRunService::class) { provider = serviceProvider; api = backend }
        new(MercuryBuildService::class) { provider = serviceProvider; api = backend }
      }
    }
  }
  command("synced", "synced: the run configurations that the backend was sent") {
    val synced = backend.configurations.values.flatMap { it.values }
    if (synced.isEmpty()) out.println("(none)")
    synced.forEach { out.println("${it.name} (${it.type}) ${it.json}") }
  }
}
