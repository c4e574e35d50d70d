// The stand-in host's command line: loads the plug-in's areas, then reads commands, one per line, from a script
// file or standard input, and prints what the user would see.
package fleet.host

import com.jetbrains.rhizomedb.Db
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.common.language.FileNameMatcher
import fleet.frontend.code.completion.installCompletionPopupSpecifics
import fleet.frontend.icons.IconKeys
import fleet.frontend.lang.commenter
import fleet.frontend.lang.frontendMarkup
import fleet.frontend.lang.nodeHighlighter
import fleet.frontend.lang.parser
import fleet.frontend.lang.semanticHighlightingMapper
import fleet.frontend.language.registerMediaType
import fleet.frontend.template.fileTemplates
import fleet.mercury.frontend.JsonMediaType
import fleet.mercury.frontend.MercuryPluginLoadClosure3
import fleet.mercury.frontend.MercuryPluginLoadClosure4
import fleet.mercury.frontend.SwiftCommenter
import fleet.mercury.frontend.SwiftCompletionPopupSpecifics
import fleet.mercury.frontend.SwiftFileTemplateProvider
import fleet.mercury.frontend.SwiftMediaType
import fleet.mercury.frontend.createXcodeRuntimeSettings
import mercury.backend.projectModelBackend
import mercury.backend.xcodeRuntimeBackend
import fleet.mercury.frontend.highlighting.SwiftSemanticHighlightingMapper
import fleet.mercury.frontend.highlighting.swiftPlaceholderHighlighter
import fleet.mercury.frontend.registerSwiftNodeAspects
import fleet.mercury.frontend.swiftId
import fleet.mercury.frontend.swiftParser
import fleet.frontend.run.api.runTasks
import fleet.mercury.frontend.MercuryPluginLoadClosure5
import fleet.mercury.frontend.schema.mercurySchema
import java.io.File

/** A part of the plug-in that is in the build: its registration (lines of `MercuryPlugin.load`) and its host commands. */
class Area(val name: String, val registration: ContributionScope.(PluginScope) -> Unit, val commands: Host.() -> Unit = {})

/** The areas of the plug-in, in the order of `MercuryPlugin.load`, as long as `MercuryPlugin` does not compile. */
val areas: List<Area> = listOf(
  composePreviewArea,
  logcatArea,
  avdManagerArea,
  kdoctorArea,
  composeResourcesArea,
  Area("swift", { pluginScope ->
    registerMediaType(FileNameMatcher.Extension("swift"), SwiftMediaType, swiftId, IconKeys.FileTypes.swift, "Swift", "swift")
    registerMediaType(FileNameMatcher.Name(".swift-format"), JsonMediaType)
    parser(swiftId, swiftParser)
    nodeHighlighter(swiftId, MercuryPluginLoadClosure3)
    semanticHighlightingMapper(swiftId, SwiftSemanticHighlightingMapper())
    frontendMarkup(swiftId, MercuryPluginLoadClosure4)
    commenter(swiftId, SwiftCommenter())
    swiftPlaceholderHighlighter()
    fileTemplates(swiftId, SwiftFileTemplateProvider)
    registerSwiftNodeAspects()
    worker {
      createXcodeRuntimeSettings(pluginScope)
    }
    installCompletionPopupSpecifics(swiftId, SwiftCompletionPopupSpecifics)
  }, {
    languageCommands()
    runtimeSettingsCommands()
    xcodeRuntimeBackend()
  }),
  swiftTypingArea,
  Area("run configurations", {
    mercurySchema()
    runTasks(MercuryPluginLoadClosure5(this))
  }, {
    runConfigurations()
    projectModelBackend()
  }),
  runArea,
  swiftFormatArea,
  xcodeArea,
  settingsArea,
)

fun Host.start(): Host {
  coreCommands()
  for (area in areas) {
    area.commands(this)
    load(area.registration)
  }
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
    out.println("opened ${opened.name}")
  }
  command("caret", "caret LINE:COL: move the caret (1-based)") { position ->
    val (line, column) = position.split(':').map { it.trim().toInt() }
    caret = offset(line, column)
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
