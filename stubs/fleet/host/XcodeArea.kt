// The host's part for the Xcode flows: the goto panel and files tree commands, and the Xcode backend.
package fleet.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.unit.Density
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.filetree.FilesTreeCellExtenderEntity
import fleet.frontend.filetree.RightContentData
import fleet.frontend.filetree.extension.internal.FilesTreeMenuContext
import fleet.frontend.filetree.extension.internal.FilesTreeMenuExtender
import fleet.frontend.navigation.ContextFile
import fleet.frontend.ui.gotoPanel.GotoPanelRequest
import fleet.frontend.ui.gotoPanel.GotoPanels
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroups
import fleet.frontend.ui.gotoPanel.GotoProviderWithTextDescription
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.launch
import mercury.backend.xcodeBackend
import noria.model.Action
import noria.model.ActionContext
import noria.model.present
import java.io.File

val xcodeArea = Area("xcode") {
  gotoCommands()
  treeCommands()
  xcodeBackend()
}

/** An open goto panel: the provider that the factory made, the query, the items found for it, the error of a text. */
private class OpenPanel(val request: GotoPanelRequest, val factory: GotoProviderFactory<*>, val provider: GotoProvider<*>) {
  var query = ""
  var groups: List<List<Any?>> = emptyList()
  var error: String? = null

  @Suppress("UNCHECKED_CAST")
  val listed get() = provider as? GotoProviderWithSeparatedGroups<Any?>

  suspend fun search() {
    groups = listed?.search(query, emptyMap(), 100)?.lastOrNull()?.elements.orEmpty().filter { it.isNotEmpty() }
  }
}

/** Runs [content] headlessly once, as the panel's UI, and returns the outline of what it showed. */
private fun Host.composeOnce(content: @Composable () -> Unit): String {
  val outline = Outline()
  val scene = ImageComposeScene(600, 200, Density(1f), pluginScope.coroutineContext) {
    CompositionLocalProvider(LocalOutline provides outline, LocalPluginScope provides pluginScope) { content() }
  }
  scene.render()
  return outline.text(600, 200).also { scene.close() }
}

private fun Host.printPanel(panel: OpenPanel) {
  val factory = panel.factory
  out.println("panel \"${factory.name}\"" + factory.plaqueText?.let { ": $it" }.orEmpty())
  out.println("  {${panel.query}}" + if (panel.query.isEmpty()) " ${with(factory) { placeholderText }}" else "")
  val listed = panel.listed
  if (listed != null) {
    var n = 0
    panel.groups.forEachIndexed { i, group ->
      if (i > 0) out.println("  ---")
      group.forEach { item ->
        val icon = listed.itemIcon(item)?.let { "[$it] " }.orEmpty()
        out.println("  ${++n}. $icon${listed.itemName(item)}" + listed.tailText(item)?.let { "  $it" }.orEmpty())
      }
    }
    if (n == 0) out.println("  (nothing found)")
  }
  val text = panel.provider as? GotoProviderWithTextDescription ?: return
  composeOnce { with(text) { renderHint(text.descriptionText(), panel.error) } }.lines().forEach { out.println("  $it") }
}

fun Host.gotoCommands() {
  var panel: OpenPanel? = null
  GotoPanels.onOpen = { request ->
    pluginScope.launch {
      val factory = contributions.firstOrNull { it.kind == "gotoProviderFactory" && it.key in request.providers.map { id -> id.id } }
        ?.value as GotoProviderFactory<*>? ?: error("no goto provider ${request.providers}")
      lateinit var provider: GotoProvider<*>
      composeOnce { provider = with(factory) { createProvider(request.actionContext) } }
      panel = OpenPanel(request, factory, provider).also { it.search(); printPanel(it) }
    }
  }
  fun close() {
    panel = null
    out.println("closed the panel")
  }
  command("goto", "goto: the open goto panel, its query and its numbered items") { printPanel(panel ?: error("no panel is open")) }
  command("query", "query TEXT: type TEXT as the query of the open panel") { text ->
    val open = panel ?: error("no panel is open")
    open.query = text
    open.error = null
    open.search()
    printPanel(open)
  }
  command("pick", "pick [N]: confirm item N of the open panel, or the text typed in it") { n ->
    val open = panel ?: error("no panel is open")
    val listed = open.listed
    val closes = if (listed != null) {
      listed.onConfirm(open.request.actionContext, open.groups.flatten().getOrElse((n.toIntOrNull() ?: 0) - 1) { error("no item $n") })
    } else {
      (open.provider as GotoProviderWithTextDescription).confirm(open.request.actionContext, open.query).onFailure { open.error = it.message }.isSuccess
    }
    if (closes) close() else printPanel(open)
  }
  command("cancel", "cancel: close the open panel without confirming") {
    val open = panel ?: error("no panel is open")
    close()
    open.request.onCancel()
  }
}

/** The action context of the files tree's menu of [file]: the file, with what the menu extensions add. */
private fun Host.menuContext(file: File): ActionContext {
  val menu = FilesTreeMenuContext(ActionContext().put(FleetDataKeys.files, listOf(ContextFile(fileAddress(file)))))
  contributed<FilesTreeMenuExtender>("filesTreeMenuExtension").forEach { it.extend(fileAddress(file), menu) }
  return menu.actionContext
}

private suspend fun Host.printTree(dir: File, depth: Int) {
  for (file in dir.listFiles().orEmpty().filter { !it.name.startsWith(".") }.sortedBy { it.name }) {
    val texts = byEntityType(FilesTreeCellExtenderEntity::class).sortedBy { it.priority }
      .mapNotNull { (it.extender.rightContentData(fileAddress(file))?.value as? RightContentData.Text)?.text }
    out.println("  ".repeat(depth) + file.name + (if (file.isDirectory) "/" else "") + texts.joinToString("") { "  $it" })
    if (file.isDirectory) printTree(file, depth + 1)
  }
}

fun Host.treeCommands() {
  command("tree", "tree: the files tree of the workspace, with the texts beside its entries") {
    printTree(workspace ?: error("open a workspace first"), 0)
  }
  command("tree-action", "tree-action PATH [ID]: the actions of the files tree's menu of PATH; run action ID of it") { args ->
    val context = menuContext(resolve(args.substringBefore(' ')))
    val id = args.substringAfter(' ', "")
    if (id.isNotEmpty()) return@command runAction(id, context)
    contributed<Action>("action").mapNotNull { action -> present(action, context)?.takeIf { !it.hidden && it.callback != null }?.let { action.id.id to it.name } }
      .forEach { (id, name) -> out.println("$id: $name") }
  }
}
