// Stand-in for what the Mercury backend asks of the frontend, made to happen from the command line (`backend EVENT`):
// its confirmation and message dialogs (through the run service's dialog flow), the check of the simulator runtimes
// of `simctl.json` (those with `"isAvailable": false` cannot run; confirming deletes them from the file), downloads of
// simulator runtimes (each runs until the frontend stops it), and the Xcode targets that a new file may belong to (the
// model file's Xcode project whose name is a folder of the file, else its first; app targets first), with the service
// that adds a file to a target.
package mercury.backend

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.ProjectRootId
import fleet.api.ProtocolPath
import fleet.dock.api.DockIdentity
import fleet.host.Host
import fleet.kernel.changeNow
import fleet.kernel.newShared
import fleet.kernel.plugins.onDispose
import fleet.kernel.shared
import fleet.mercury.common.MercuryRunService
import fleet.mercury.common.MercurySimulatorsService
import fleet.mercury.common.MercuryXcodeSimulatorsService
import fleet.mercury.common.entities.SimulatorUpdateStatusEntity
import fleet.mercury.protocol.Candidates
import fleet.mercury.protocol.ConfirmationDialog
import fleet.mercury.protocol.DownloadApplePlatform
import fleet.mercury.protocol.MercuryXcodeEventListener
import fleet.mercury.protocol.MessageDialog
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.Target
import fleet.mercury.protocol.TargetMembershipSuggestion
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

private class XcodeServices(private val host: Host) {
  val simulatorDialogs = MutableSharedFlow<Pair<RequestorId, ConfirmationDialog>>()

  fun simulators(id: Int) = object : MercurySimulatorsService {
    override val eid = id
    override fun getIncompatibleSimulatorRuntimesDialogFlow(requestorId: RequestorId): Flow<ConfirmationDialog> =
      simulatorDialogs.filter { it.first == requestorId }.map { it.second }
  }
}

/** A download of a platform's simulator runtime: it runs until the frontend deletes its status, then [stopped]. */
fun Host.simulatorDownload(platform: DownloadApplePlatform, stopped: () -> Unit) {
  val status = changeNow { shared { newShared(SimulatorUpdateStatusEntity::class) } }
  status.onDispose(pluginScope) {
    stopped()
    out.println("stopped the download of the $platform simulator runtime")
  }
}

/** Sends [dialog] with a channel for the answer, and prints the answer when it comes. */
private fun Host.ask(send: suspend (ConfirmationDialog) -> Unit, dialog: (Channel<Boolean>) -> ConfirmationDialog, answered: (Boolean) -> Unit) {
  val answer = Channel<Boolean>(1)
  pluginScope.launch {
    send(dialog(answer))
    answered(answer.receive())
  }
}

fun Host.backendRequests() {
  val services = XcodeServices(this)
  workspaceListeners += {
    changeNow {
      if (singletonOrNull(MercurySimulatorsService::class) == null) Db.current.create(MercurySimulatorsService::class, services::simulators)
    }
  }
  command("backend", "backend EVENT ...: make the backend ask: confirm|message TITLE|MESSAGE|BUTTON, incompatible-runtimes, download PLATFORM, new-file FILE") { args ->
    val root = root ?: error("open a workspace first")
    val folder = workspace!!
    val requestor = pluginScope.coroutineContext[DockIdentity]!!.let { RequestorId(it.userId, it.hostId) }
    val (event, rest) = args.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
    when (event) {
      "confirm", "message" -> {
        val (title, message, button) = rest.split('|').map { it.trim() }.takeIf { it.size == 3 } ?: error("usage: backend $event TITLE|MESSAGE|BUTTON")
        val dialogs = (singletonOrNull(MercuryRunService::class)?.api as? RunBackend)?.genericDialogs ?: error("the backend serves no run service here (no $MODEL_FILE)")
        if (event == "confirm") {
          ask({ dialogs.emit(requestor to it) }, { ConfirmationDialog(title, message, button, root.fileAddress, it) }) { out.println("the backend got: ${if (it) button else "Cancel"}") }
        } else pluginScope.launch {
          val closed = Channel<Unit>(1)
          dialogs.emit(requestor to MessageDialog(title, message, button, closed))
          closed.receive()
          out.println("the backend got: closed")
        }
      }
      "incompatible-runtimes" -> {
        val listed = readSimctlList(folder) ?: error("no $SIMCTL_LIST")
        val (incompatible, compatible) = listed["runtimes"]?.jsonArray.orEmpty()
          .partition { it.jsonObject["isAvailable"]?.jsonPrimitive?.booleanOrNull == false }
        if (incompatible.isEmpty()) return@command out.println("the simulator runtimes are compatible")
        val names = incompatible.joinToString { it.jsonObject.getValue("name").jsonPrimitive.content }
        ask({ services.simulatorDialogs.emit(requestor to it) }, {
          ConfirmationDialog("Incompatible Simulator Runtimes", "The selected Xcode cannot run $names. Delete them?", "Delete", root.fileAddress, it)
        }) { delete ->
          if (delete) File(folder, SIMCTL_LIST).writeText(JsonObject(listed + ("runtimes" to JsonArray(compatible))).toString())
          out.println(if (delete) "deleted the simulator runtimes $names" else "kept the simulator runtimes $names")
        }
      }
      "download" -> {
        val platform = DownloadApplePlatform.entries.firstOrNull { it.name == rest } ?: error("no platform '$rest' (${DownloadApplePlatform.entries.joinToString()})")
        out.println(byEntityType(MercuryXcodeSimulatorsService::class).last().downloadSimulatorRuntime(root.id, platform))
      }
      "new-file" -> {
        val file = resolve(rest).takeIf { it.isFile } ?: error("no file '$rest'")
        val model = readProjectModel(folder) ?: error("no $MODEL_FILE")
        val folders = file.canonicalFile.relativeTo(folder).invariantSeparatorsPath.split('/').dropLast(1)
        val (project, targets) = model.xcode.entries.let { projects -> projects.firstOrNull { it.key in folders } ?: projects.firstOrNull() } ?: error("no Xcode project")
        require(targets.isNotEmpty()) { "the Xcode project $project has no targets" }
        val candidates = Candidates(project, targets.entries.sortedBy { it.value.kind != "app" }.map { Target(it.key) })
        MercuryXcodeEventListener.targetMembershipSuggestion.emit(listOf(TargetMembershipSuggestion(fileAddress(file), root.id, candidates)))
      }
      else -> error("no backend event '$event'")
    }
  }
}
