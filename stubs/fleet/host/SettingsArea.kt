// The host's part for settings, Xcode installations, dialogs and simulators: the host's settings UI, terminal
// environment, closing and editor focus, and the backend's requests.
package fleet.host

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.new
import fleet.common.document.locationFileAddress
import fleet.common.settings.querySettingsKey
import fleet.frontend.document.saveHooks
import fleet.frontend.editor.EditorEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.TabEntity
import fleet.frontend.settings.SettingBuilder
import fleet.frontend.settings.hiddenFromUi
import fleet.frontend.settings.settings
import fleet.frontend.terminal.TerminalPreprocessor
import fleet.frontend.ui.DialogCloseInterceptor
import fleet.kernel.changeNow
import fleet.toolchain.frontend.api.RuntimeSettingsExtensionEntity
import fleet.toolchain.frontend.api.detectedRuntimes
import kotlinx.coroutines.launch
import mercury.backend.backendRequests
import java.io.File

val settingsArea = Area("settings") {
  settingsCommands()
  backendRequests()
}

/** The editor tab of [file], made the first time around its editor. */
private fun Host.editorTab(file: File, text: () -> String): EditorLayoutEntity {
  val editor = editorOf(file, text)
  return byEntityType(EditorLayoutEntity::class).firstOrNull { it.editor == editor } ?: changeNow {
    new(EditorLayoutEntity::class) {
      this.editor = editor
      document = editor.document
      tab = new(TabEntity::class)
    }
  }
}

fun Host.settingsCommands() {
  saveHooks = listOf { file -> out.println("saved ${File(file.fileAddress.path.joinToString()).name}") }
  command("settings", "settings: what the settings UI shows: the settings of each group, and the project's runtime sections") {
    val shown = contributed<SettingBuilder>("setting").filter { it.ui != null && it.key.key !in hiddenFromUi }
    if (shown.isEmpty()) out.println("(no settings shown)")
    for (setting in shown) {
      val ui = setting.ui!!
      out.println("${ui.group?.path?.let { "$it › " }.orEmpty()}${ui.presentableName}: ${querySettingsKey(setting.key, root?.fileAddress)} (${setting.key.location.name.lowercase()})")
    }
    for (section in byEntityType(RuntimeSettingsExtensionEntity::class).filter { it.fileAddress == root?.fileAddress }) {
      for (descriptor in section.descriptors) {
        val selected = descriptor.selectedFromEntity()?.description
        val listed = (detectedRuntimes[descriptor.runtimeKind]?.invoke().orEmpty() + listOfNotNull(selected)).distinctBy { it.fileAddress }
        listed.forEach { out.println("${section.name} › ${descriptor.detectionLabel}: ${descriptor.detectionParams(it)}" + if (it.fileAddress == selected?.fileAddress) " (selected)" else "") }
        out.println("${section.name} › [${descriptor.addRuntimeButtonTitle}]")
      }
    }
  }
  command("terminal-env", "terminal-env [DIR]: what a terminal opened in DIR (the workspace) gets in its environment from the plug-ins") { dir ->
    val start = System.getenv()
    val env = byEntityType(TerminalPreprocessor::class).fold(start) { env, it -> it.preprocess(fileAddress(resolve(dir.ifEmpty { "." })), env) }
    val changed = env.filter { start[it.key] != it.value }
    if (changed.isEmpty()) out.println("(no change to the environment)")
    changed.forEach { (name, value) -> out.println("$name=$value") }
  }
  command("close", "close [fleet]: close the workspace (or quit Fleet) once the plug-ins' close interceptors let it") { what ->
    val quit = what == "fleet"
    val closing = if (quit) null else root ?: error("no workspace is open")
    val interceptors = contributed<Pair<Int, DialogCloseInterceptor<*>>>(if (quit) "closeApplicationInterceptor" else "closeWorkspaceInterceptor")
    pluginScope.launch {
      if (!interceptors.sortedBy { it.first }.all { it.second.allowsClose() }) return@launch out.println("the ${if (quit) "quit" else "close"} was cancelled")
      if (closing != null) {
        changeNow { closing.active = false }
        root = null
        workspace = null
      }
      out.println(if (quit) "quit Fleet" else "closed the workspace")
    }
  }
  command("focus", "focus FILE: focus the editor tab of FILE (opened the first time); the open file's tab loses the focus") { path ->
    val target = resolve(path)
    file?.let { open -> editorTab(open) { text.toString() }.document.let { changeNow { it.text = text.toString() } } }
    val tab = editorTab(target) { target.readText() }
    file = target
    text.setLength(0)
    text.append(tab.document.text)
    caret = 0
    selection = null
    changeNow { byEntityType(EditorEntity::class).forEach { it.focused = it == tab.editor } }
    out.println("focused ${target.name}")
  }
}
