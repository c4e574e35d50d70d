// The stand-in host's command line: loads the plug-in through `MercuryPlugin.load`, then reads commands, one per line,
// from a script file or standard input, and prints what the user would see.
package fleet.host

import com.jetbrains.rhizomedb.Db
import fleet.kernel.plugins.PluginScopes
import fleet.mercury.frontend.MercuryPlugin
import mercury.backend.projectModelBackend
import mercury.backend.xcodeRuntimeBackend
import java.io.File

/** A part of the host's command line: its commands, and the backend stand-ins that it starts. */
class Area(val name: String, val commands: Host.() -> Unit = {})

/** The host's areas, in the order of the plug-in's areas in `MercuryPlugin.load`. */
val areas: List<Area> = listOf(
  composePreviewArea,
  logcatArea,
  kdoctorArea,
  composeResourcesArea,
  Area("swift") {
    languageCommands()
    runtimeSettingsCommands()
    xcodeRuntimeBackend()
  },
  swiftTypingArea,
  Area("run configurations") {
    runConfigurations()
    projectModelBackend()
  },
  runArea,
  swiftFormatArea,
  xcodeArea,
  settingsArea,
)

/** Adds the host's commands, then loads the plug-in as Fleet does: `load` of `MercuryPlugin` in its plug-in scope. */
fun Host.start(): Host {
  coreCommands()
  areas.forEach { it.commands(this) }
  val plugin = MercuryPlugin()
  PluginScopes.scopes[plugin.key] = pluginScope
  load { scope -> with(plugin) { load(scope) } }
  return this
}

fun main(args: Array<String>) {
  val host = Host().start()
  val script = args.firstOrNull()?.let(::File)
  val lines = script?.readLines()?.asSequence() ?: generateSequence { readLine() }
  for (line in lines) {
    if (line.trim() in setOf("exit", "quit")) break
    if (script != null && line.isNotBlank()) host.out.println("> $line")
    host.run(line)
  }
  host.close()
  kotlin.system.exitProcess(0)
}

fun Host.coreCommands() {
  workbenchCommands()
  command("help", "help: the commands") {
    commands.forEach { (_, command) -> out.println(command.usage) }
  }
  command("contributions", "contributions: what the plug-in registered, in order") {
    if (contributions.isEmpty()) out.println("(no contributions)")
    contributions.forEach { out.println(it) }
  }
  command("entities", "entities TYPE: the entities of a type (simple or qualified name) with their attributes") { type ->
    val matching = Db.current.entities.values.filter { entity ->
      val classes = (listOf(entity.javaClass) + entity.javaClass.interfaces + generateSequence(entity.javaClass.superclass) { it.superclass })
      classes.any { it.simpleName == type || it.name == type }
    }
    if (matching.isEmpty()) out.println("(no $type)")
    matching.forEach { out.println(describe(it)) }
  }
  command("workspace", "workspace DIR: open a project folder") { dir ->
    val root = openWorkspace(resolve(dir))
    out.println("workspace ${root.fileAddress} (${root.configurators.sorted().joinToString()})")
  }
  command("open", "open FILE: open a file of the workspace") { path ->
    val opened = resolve(path)
    file = opened
    text.setLength(0)
    text.append(if (opened.exists()) opened.readText() else "")
    caret = 0
    selection = null
    out.println("opened ${opened.name}")
  }
  command("caret", "caret LINE:COL: move the caret (1-based)") { position ->
    caret = offset(position)
  }
  command("type", "type TEXT: type text at the caret") { typed ->
    typed.forEach { typeChar(it) }
  }
  command("enter", "enter: a line break at the caret") { enter() }
  command("backspace", "backspace: delete the character before the caret") { backspace() }
  command("show", "show: the document, with | at the caret") { out.println(shown()) }
  command("save", "save: write the document to its file") {
    val target = file ?: error("no file is open")
    target.writeText(text.toString())
    out.println("saved ${target.name}")
  }
}
