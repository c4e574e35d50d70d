// The stand-in host's gutter: the open document in an editor with the widgets that the backends' code daemons put
// beside its lines, rendered as a view, and clicks on the widgets.
package fleet.host

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import fleet.frontend.GutterWidget
import fleet.frontend.GutterWidgetRenderer
import fleet.frontend.code.daemon.CustomGutterWidgetMarkup
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.TextEditorView
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import fleet.navigation.common.api.ViewTypeId
import fleet.util.openmap.BoundedOpenMap
import kotlinx.serialization.json.JsonElement
import java.io.File
import java.util.WeakHashMap

private class HostGutter {
  val daemons = mutableListOf<(File, String) -> List<CustomGutterWidgetMarkup>>()
  /** The bounds of the widgets of the last rendered gutter, from 1, top to bottom. */
  val widgets = HashMap<Int, Rect>()
}

private val hostGutters = WeakHashMap<Host, HostGutter>()
private val Host.gutter: HostGutter get() = synchronized(hostGutters) { hostGutters.getOrPut(this) { HostGutter() } }

/** Adds a backend's code daemon, which tells the gutter widgets of a file from its text. */
fun Host.gutterDaemon(daemon: (File, String) -> List<CustomGutterWidgetMarkup>) {
  gutter.daemons += daemon
}

fun Host.gutterCommands() {
  command("gutter", "gutter [OUT.png] [WxH]: render the open file with the widgets of its gutter") { args ->
    val opened = file ?: error("no file is open")
    val words = args.split(' ').filter { it.isNotEmpty() }
    val size = imageSize(words.lastOrNull()) ?: listOf(800, 500)
    val png = words.firstOrNull { imageSize(it) == null }?.let(::resolve) ?: File(System.getProperty("java.io.tmpdir"), "gutter.png")
    val document = text.toString()
    @Suppress("UNCHECKED_CAST")
    val providers = contributions.filter { it.kind == "customGutterWidgetProvider" }.associate { it.key to it.value as (JsonElement) -> GutterWidget }
    val renderers = contributed<GutterWidgetRenderer<GutterWidget>>("gutterWidgetRenderer")
    val widgets = gutter.daemons.flatMap { it(opened, document) }.mapNotNull { markup -> providers[markup.kind]?.let { markup.line to it(markup.payload) } }
    val bounds = gutter.widgets.apply { clear() }
    val handle = ViewHandle(ViewTypeId<Unit>("gutter"), opened.name, null)
    handle.builder = ViewBuilder()
    handle.renderer = Renderer {
      TextEditorView(document) { line ->
        widgets.forEachIndexed { i, (at, widget) ->
          val renderer = renderers.firstOrNull { it.kClass.isInstance(widget) }
          if (at == line && renderer != null) {
            Box(Modifier.onGloballyPositioned { bounds[i + 1] = it.boundsInWindow() }) { renderer.render(this, widget, line.toLong(), BoundedOpenMap.empty()) }
          }
        }
      }
    }
    show(handle, png, size[0], size[1])
  }
  command("click-gutter", "click-gutter N: click gutter widget N (from the top) of the last rendered gutter") { n ->
    require(shownView?.viewTypeId?.id == "gutter") { "no gutter is shown (try 'gutter')" }
    val bounds = gutter.widgets[n.toInt()] ?: error("no gutter widget $n")
    commands.getValue("pointer").run(this, "${bounds.center.x} ${bounds.center.y}")
  }
}
