// Stand-in for the Fleet host: it creates the entity store and the plug-in's scopes, loads the plug-in's
// contributions, launches the workers they registered, and runs the user's commands on one host thread.
package fleet.host

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.new
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.localHostId
import fleet.common.fs.SharedProjectRootEntity
import fleet.dock.api.DockIdentity
import fleet.kernel.changeNow
import fleet.kernel.plugins.Contribution
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.PrintStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class Host(val out: PrintStream = System.out) {
  val db = Db().also { Db.current = it }
  private val busy = AtomicInteger()
  private val executor = Executors.newSingleThreadExecutor { Thread(it, "host").apply { isDaemon = true } }
  private val dispatcher = object : java.util.concurrent.Executor {
    override fun execute(command: Runnable) {
      busy.incrementAndGet()
      executor.execute { try { command.run() } finally { busy.decrementAndGet() } }
    }
  }.asCoroutineDispatcher()
  private val job = SupervisorJob()
  private val errors = CoroutineExceptionHandler { context, e -> out.println("error in ${context[CoroutineName]?.name}: $e") }
  val pluginScope: PluginScope = object : PluginScope {
    override val coroutineContext = job + dispatcher + errors + DockIdentity("user", localHostId) + CoroutineName("plugin")
  }
  val contributions = mutableListOf<Contribution>()
  val contributionScope: ContributionScope = object : ContributionScope {
    override val contributorScope get() = pluginScope
    override val contributions get() = this@Host.contributions
  }
  val commands = LinkedHashMap<String, Command>()

  /** Configurators (besides intellij) that a backend stand-in finds in a workspace folder. */
  val configuratorDetectors = mutableListOf<(File) -> Set<String>>()
  /** Backend stand-ins that start serving a project root. */
  val workspaceListeners = mutableListOf<(SharedProjectRootEntity) -> Unit>()
  /** Backend stand-ins that run tasks of a type: the output of a run that starts (they end the run when it is done). */
  val taskRunners = HashMap<fleet.protocol.run.TaskType, (fleet.protocol.run.RunTask, fleet.common.run.api.RunNodeEntity) -> List<String>>()
  /** What runs before each command: the stand-ins that keep in step with the workspace's files and documents. */
  val beforeCommand = mutableListOf<Host.() -> Unit>()
  var workspace: File? = null
  var root: SharedProjectRootEntity? = null
  var file: File? = null
  val text = StringBuilder()
  var caret = 0
  /** The selected text of the open document, if any. */
  var selection: andel.text.TextRange? = null
  /** What the areas add to the action context of the host's focus. */
  val actionData = mutableListOf<Host.(noria.model.ActionContext) -> noria.model.ActionContext>()
  /** The EditorConfig properties of the workspace's files. */
  val editorConfig = mutableMapOf<String, String>()

  class Command(val usage: String, val run: suspend Host.(String) -> Unit)

  fun command(name: String, usage: String, run: suspend Host.(String) -> Unit) {
    commands[name] = Command(usage, run)
  }

  /** Loads contributions as the plug-in would in `ContributionScope.load`, then launches the workers they registered. */
  fun load(registration: ContributionScope.(PluginScope) -> Unit) {
    val from = contributions.size
    onHost { changeNow { contributionScope.registration(pluginScope) } }
    for (worker in contributions.drop(from).filter { it.kind == "worker" }) {
      @Suppress("UNCHECKED_CAST")
      val body = worker.value as suspend CoroutineScope.() -> Unit
      pluginScope.launch(CoroutineName(worker.key)) { body() }
    }
    settle()
  }

  inline fun <reified T> contributed(kind: String): List<T> = contributions.filter { it.kind == kind }.map { it.value as T }

  fun <T> onHost(body: suspend CoroutineScope.() -> T): T = runBlocking { withContext(pluginScope.coroutineContext) { body() } }

  /** Runs one command line, then waits until the host thread has nothing left to do. */
  fun run(line: String) {
    val trimmed = line.trim()
    if (trimmed.isEmpty() || trimmed.startsWith("#")) return
    val name = trimmed.substringBefore(' ')
    val command = commands[name] ?: return out.println("unknown command '$name' (try 'help')")
    onHost { beforeCommand.forEach { it() } }
    settle()
    try {
      onHost { command.run(this@Host, trimmed.substringAfter(' ', "").trim()) }
    } catch (e: Exception) {
      out.println("error: ${e.message ?: e}")
    }
    settle()
  }

  fun settle(timeoutMillis: Long = 10_000) {
    val end = System.currentTimeMillis() + timeoutMillis
    var quiet = 0
    while (quiet < 3 && System.currentTimeMillis() < end) {
      Thread.sleep(5)
      quiet = if (busy.get() == 0) quiet + 1 else 0
    }
  }

  fun close() {
    pluginScope.cancel()
    executor.shutdownNow()
  }

  fun resolve(path: String): File = File(path).let { if (it.isAbsolute || workspace == null) it else File(workspace, path) }

  fun openWorkspace(dir: File): SharedProjectRootEntity {
    val folder = dir.canonicalFile
    workspace = folder
    val configurators = setOf("intellij") + configuratorDetectors.flatMap { it(folder) }
    val entity = changeNow {
      new(SharedProjectRootEntity::class) {
        id = ProjectRootId(folder.name)
        fileAddress = FileAddress(localHostId, folder.path)
        this.configurators = configurators
        active = true
      }
    }
    root = entity
    workspaceListeners.forEach { it(entity) }
    return entity
  }

  fun fileAddress(file: File) = FileAddress(localHostId, file.canonicalPath)

  /** The document as `show` prints it: the text with `|` at the caret. */
  fun shown(): String = StringBuilder(text).insert(caret, '|').toString()

  /** The offset of a `LINE:COL` position (1-based). */
  fun offset(position: String): Int = position.split(':').map { it.trim().toInt() }.let { (line, column) -> offset(line, column) }

  fun offset(line: Int, column: Int): Int {
    val lines = text.split('\n')
    return lines.take(line - 1).sumOf { it.length + 1 } + (column - 1).coerceAtMost(lines.getOrElse(line - 1) { "" }.length)
  }

  fun describe(entity: Any): String {
    val eid = (entity as com.jetbrains.rhizomedb.Entity).eid
    val values = db.values[eid].orEmpty().entries.sortedBy { it.key }
      .joinToString(", ") { (attr, value) -> "${Attributes.name(attr).substringAfter('/')}=$value" }
    return "$entity {$values}"
  }
}
