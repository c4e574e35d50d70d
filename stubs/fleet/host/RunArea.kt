// The host's part for runs: the host's run configurations, runs and alert dialogs, and the backend's run service.
package fleet.host

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.delete
import com.jetbrains.rhizomedb.new
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.FileEntity
import fleet.common.document.locationFileAddress
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.debug
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.AlertDialog
import fleet.frontend.layout.AlertDialogs
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.RunOutputModifier
import fleet.frontend.run.api.RunTaskPreprocessorRegistration
import fleet.frontend.run.api.RunVisibilityModifier
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.run.api.runNodeFromUniqueContext
import fleet.frontend.run.api.runOutputModifier
import fleet.frontend.run.api.runStarter
import fleet.frontend.run.api.runTaskFrontendPreprocessor
import fleet.frontend.run.api.runVisibilityModifier
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.changeNow
import fleet.plugins.runDestination.common.api.findRunConfigDestinations
import fleet.plugins.runDestination.common.api.runDestinations
import fleet.plugins.runDestination.frontend.api.RunDestinationRegistration
import fleet.plugins.runDestination.frontend.api.runDestination
import fleet.plugins.runDestination.protocol.destinations
import fleet.plugins.runDestination.protocol.runTaskDestinationsMeta
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import mercury.backend.runBackend
import noria.model.ActionContext
import noria.model.performAction
import noria.ui.core.AlertDialogResult
import java.io.File

val runArea = Area("runs") {
  runCommands()
  runBackend()
}

private fun Host.isEnabled(config: RunConfigEntity): Boolean =
  runTask(config.type.id)?.taskEnabler?.isEnabled(config) ?: true

/** Keeps the run configurations in step with `.fleet/run.json`: its open document, else its file. */
private fun Host.followRunJson() {
  val root = root ?: return
  val runJson = File(workspace, ".fleet/run.json")
  val source = if (file?.canonicalFile == runJson.canonicalFile) text.toString() else runJson.takeIf { it.isFile }?.readText() ?: "{\"configurations\": []}"
  val entries = runCatching { Json.parseToJsonElement(source).jsonObject.getValue("configurations").jsonArray }.getOrNull() ?: return
  val tasks = entries.filterIsInstance<JsonObject>().mapNotNull { entry ->
    val (type, name) = listOf("type", "name").map { (entry[it] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null }
    RunTask(name, TaskType(type), root.fileAddress, entry, allowParallelRun = (entry["allowParallelRun"] as? JsonPrimitive)?.booleanOrNull == true)
  }.associateBy { it.name }
  val configs = byEntityType(DocumentBasedRunConfigEntity::class)
  if (configs.size == tasks.size && configs.all { tasks[it.name] == it.runTask }) return
  changeNow {
    configs.filter { it.name !in tasks }.forEach { delete(it) }
    for (task in tasks.values) {
      val config = configs.firstOrNull { it.name == task.name } ?: new(DocumentBasedRunConfigEntity::class) { name = task.name; projectRoots = setOf(root) }
      if (config.runTask != task) {
        config.type = task.type
        config.runTask = task
      }
    }
  }
}

/** Starts a run as Fleet does: the preprocessors of its type (one may cancel it), a run node, the backend's run. */
private suspend fun Host.start(config: RunConfigEntity, task: RunTask) {
  var runTask = task
  for (registration in contributed<RunTaskPreprocessorRegistration>("runTaskFrontendPreprocessor").filter { it.type == task.type }.sortedBy { it.order }) {
    runTask = registration.preprocessor.preprocess(config, runTask, runTask.debug, RunOrigin.DEFAULT) ?: return out.println("the start of '${task.name}' was cancelled")
  }
  val runNode = changeNow {
    new(RunNodeEntity::class) { status = RunNodeStatus.RUNNING; outputLines = emptyList() }.also { node ->
      new(RunTaskRequestEntity::class) { this.runTask = runTask; runNodeEntity = node; runConfigEntity = config }
    }
  }
  val showRunTab = contributed<Pair<TaskType, RunVisibilityModifier>>("runVisibilityModifier").filter { it.first == runTask.type }.all { it.second.showRunTab(runTask) }
  val softWrap = contributed<Pair<TaskType, RunOutputModifier>>("runOutputModifier").filter { it.first == runTask.type }.all { it.second.softWrapEnabled }
  out.println("started '${runTask.name}' (${runTask.type})" + runTask.destinations.joinToString(prefix = " on ") { it.name }.takeIf { runTask.destinations.isNotEmpty() }.orEmpty())
  out.println("  task ${runTask.json}")
  out.println("  meta ${JsonObject(runTask.meta)}")
  out.println("  ${if (showRunTab) "Run tab shown" else "no Run tab"}, soft wrap ${if (softWrap) "on" else "off"}")
  val runner = taskRunners[runTask.type] ?: return changeNow { runNode.status = RunNodeStatus.STOPPED }
  val lines = runner(runTask, runNode)
  changeNow { runNode.outputLines = lines }
  showOutput(runNode, lines)
}

/** The editor of [file], made the first time, focused and with [text] in its document. */
fun Host.editorOf(file: File, text: () -> String): EditorEntity {
  val address = fileAddress(file)
  return byEntityType(EditorEntity::class).firstOrNull { it.document.locationFileAddress == address } ?: changeNow {
    new(EditorEntity::class) {
      document = new(DocumentEntity::class) {
        this.file = new(FileEntity::class) { fileAddress = address }
        this.text = text()
        documentMediaType = mediaTypeOf(file)?.mediaType
      }
      focused = true
    }
  }
}

/** The editor of the open file. */
fun Host.editorOfOpenFile(): EditorEntity? = file?.let { editorOf(it) { text.toString() } }

private fun Host.printDialog(dialog: AlertDialog) {
  out.println("dialog \"${dialog.title}\": ${dialog.message}")
  out.println("  " + dialog.actions.joinToString(" ") { "[${it.text}]" } + if (dialog.doNotAsk != null) "  [ ] Do not ask again" else "")
}

fun Host.runCommands() {
  runStarter = { config, task -> start(config, task) }
  AlertDialogs.onOpen = { printDialog(it) }
  workspaceListeners += { followRunJson() }
  beforeCommand += { followRunJson() }
  actionData += { context -> editorOfOpenFile()?.let { context.put(FleetDataKeys.editorEntity, it).put(FleetDataKeys.lastEditorEntity, it) } ?: context }
  command("configurations", "configurations: the run configurations of .fleet/run.json, with their type, enabled or not") {
    val configs = byEntityType(DocumentBasedRunConfigEntity::class)
    if (configs.isEmpty()) out.println("(no run configurations)")
    configs.forEach { out.println("${it.name} (${it.type}) ${if (isEnabled(it)) "enabled" else "disabled"}") }
  }
  command("run", "run CONFIG-NAME: start a run configuration on the first destination offered to it") { name ->
    val config = byEntityType(RunConfigEntity::class).firstOrNull { it.name == name } ?: error("no run configuration '$name'")
    check(isEnabled(config)) { "'$name' is disabled" }
    val destinations = config.findRunConfigDestinations().orEmpty().take(1)
    pluginScope.launch { runConfigNode(config, meta = if (destinations.isEmpty()) emptyMap() else mapOf(runTaskDestinationsMeta(destinations))) }
  }
  command("stop", "stop [CONFIG-NAME]: stop the latest run (of the configuration) that is going on") { name ->
    val runNode = byEntityType(RunTaskRequestEntity::class).filter { name.isEmpty() || it.runTask.name == name }.mapNotNull { it.runNodeEntity }
      .lastOrNull { it.status == RunNodeStatus.RUNNING } ?: error("no run is going on")
    performAction(ActionContext().put(runNodeFromUniqueContext, runNode), RunActionId.Stop.id)
  }
  command("destinations", "destinations TYPE: the run destinations offered to run tasks of a type") { type ->
    val registration = contributed<RunDestinationRegistration>("runDestination").firstOrNull { it.type.id == type } ?: error("'$type' runs on no destination")
    val destinations = runDestinations(root ?: error("open a workspace first"), registration.type)
    if (destinations.isEmpty()) out.println("(no destinations)")
    destinations.forEach { out.println("${it.name} (${it.id})") }
    registration.installAction?.let { out.println(it()) }
  }
  command("dialog", "dialog: the open dialog") { printDialog(AlertDialogs.open.lastOrNull() ?: error("no dialog is open")) }
  command("answer", "answer BUTTON [do-not-ask]: click a button of the open dialog, with its \"Do not ask again\" box ticked") { args ->
    val dialog = AlertDialogs.open.lastOrNull() ?: error("no dialog is open")
    val doNotAsk = args.endsWith(" do-not-ask")
    val text = args.removeSuffix(" do-not-ask")
    val action = dialog.actions.firstOrNull { it.text == text } ?: error("the dialog has no button '$text'")
    dialog.result.complete(AlertDialogResult(action.type, doNotAsk))
  }
}
