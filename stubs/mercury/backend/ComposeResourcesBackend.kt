// Stand-in for the Mercury backend's Compose resources task: when a workspace opens, it scans the `composeResources`
// folders of its modules (`<module>/src/<source set>/composeResources/<kind>[-<qualifiers>]/<file>`) for files in a
// folder of the wrong kind and for resources that two source sets of a module hold, and reads the run output of the
// resource class generation from the workspace's `generateComposeResClass.log` (failed when it says "BUILD FAILED").
// Each finding is a new ComposeResourcesTaskEntity.
package mercury.backend

import com.jetbrains.rhizomedb.new
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.localHostId
import fleet.common.run.api.RunNodeStatus
import fleet.host.Host
import fleet.kernel.changeNow
import fleet.mercury.common.compose.resources.ComposeResourcesChangedEvent
import fleet.mercury.common.compose.resources.ComposeResourcesTaskEntity
import java.io.File

const val TASK_OUTPUT_FILE = "generateComposeResClass.log"

/** The kinds of resource folder that a file with [extension] belongs in, the usual one first. */
private fun kindsOf(extension: String): List<String> = when (extension.lowercase()) {
  "png", "jpg", "jpeg", "webp", "bmp", "gif", "svg" -> listOf("drawable")
  "xml" -> listOf("drawable", "values")
  "ttf", "otf" -> listOf("font")
  else -> listOf("files")
}

/** The files of a `composeResources` folder whose kind folder does not suit them, each with the folder it belongs in. */
private fun misplaced(composeResources: File): List<Pair<File, String>> =
  composeResources.listFiles().orEmpty().filter { it.isDirectory }.sorted().flatMap { folder ->
    val kind = folder.name.substringBefore('-')
    folder.listFiles().orEmpty().filter { it.isFile && kind in setOf("drawable", "font", "values") && kind !in kindsOf(it.extension) }
      .sorted().map { it to kindsOf(it.extension).first() + folder.name.removePrefix(kind) }
  }

/** For each resource that several source sets of a module hold: the newest copy with the others. */
private fun duplicated(composeResources: List<File>): Map<FileAddress, List<FileAddress>> =
  composeResources.flatMap { folder -> folder.walk().filter { it.isFile }.map { it.relativeTo(folder).path to it } }
    .groupBy({ it.first }, { it.second }).values.filter { it.size > 1 }.associate { copies ->
      val added = copies.sortedWith(compareBy({ it.lastModified() }, { it.path })).last()
      address(added) to (copies - added).map(::address)
    }

private fun address(file: File) = FileAddress(localHostId, file.path)

private fun events(workspace: File): List<ComposeResourcesChangedEvent> {
  val folders = workspace.walk().filter { it.isDirectory && it.name == "composeResources" && it.parentFile.parentFile?.name == "src" }
    .sorted().toList()
  val invalid = folders.map(::misplaced).filter { it.isNotEmpty() }.map { files ->
    ComposeResourcesChangedEvent.InvalidLocation(files.map { ProtocolPath(it.first.path) }, files.map { it.second })
  }
  val duplicates = folders.groupBy { it.parentFile.parentFile.parentFile }.values.map(::duplicated).filter { it.isNotEmpty() }
    .map { ComposeResourcesChangedEvent.DuplicatedResources(it) }
  // The task's output comes through a terminal, with CRLF line ends.
  val generation = File(workspace, TASK_OUTPUT_FILE).takeIf { it.isFile }?.readText()?.replace(Regex("\r?\n"), "\r\n")?.let {
    ComposeResourcesChangedEvent.TaskStatusChanged(it, if ("BUILD FAILED" in it) RunNodeStatus.FAILED else RunNodeStatus.SUCCEED)
  }
  return invalid + duplicates + listOfNotNull(generation)
}

fun Host.composeResourcesBackend() {
  workspaceListeners += { root ->
    val found = events(File(root.fileAddress.path.joinToString()))
    changeNow { found.forEach { found -> new(ComposeResourcesTaskEntity::class) { event = found } } }
  }
}
