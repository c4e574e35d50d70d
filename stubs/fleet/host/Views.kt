// Stand-in for Fleet's window, tabs and run output: the host opens the plug-in's view types as tabs, renders a tab
// headlessly with Compose (ImageComposeScene) to a PNG with an outline of what it shows, clicks and types in it, runs
// the terminal markup processors on output text, and stops runs.
package fleet.host

import andel.text.TextFragmentCharSequence
import andel.text.TextLine
import andel.text.TextRange
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity
import fleet.compose.theme.LocalTheme
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.navigation.ViewTypeRegistration
import fleet.frontend.navigation.defaultLocation
import fleet.frontend.navigation.navigate
import fleet.frontend.run.api.runNodeFromUniqueContext
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.changeNow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import noria.model.ActionContext
import noria.model.actionCallbacks
import org.jetbrains.skia.EncodedImageFormat
import java.io.File
import java.util.WeakHashMap
import kotlin.math.roundToInt

/** What the rendered view shows, as the UI stand-ins report it: labels with their bounds in the window. */
class Outline {
  class Entry(var label: String, var bounds: Rect = Rect.Zero)

  val entries = mutableListOf<Entry>()
  var focusedInput: ((String) -> Unit)? = null

  /** Rows from top to bottom; clickable entries `[...]` and text fields `{...}` with their centre `(x,y)`. */
  fun text(width: Int, height: Int): String {
    val visible = entries.filter { it.bounds.width > 0 && it.bounds.overlaps(Rect(0f, 0f, width.toFloat(), height.toFloat())) }
    val rows = mutableListOf<MutableList<Entry>>()
    for (entry in visible.sortedBy { it.bounds.center.y }) {
      val row = rows.lastOrNull()?.takeIf { kotlin.math.abs(it.first().bounds.center.y - entry.bounds.center.y) <= 4 }
      if (row != null) row += entry else rows += mutableListOf(entry)
    }
    return rows.joinToString("\n") { row ->
      row.sortedBy { it.bounds.left }.joinToString("  ") { entry ->
        val center = entry.bounds.center
        if (entry.label.startsWith("[") || entry.label.startsWith("{")) "${entry.label}(${center.x.roundToInt()},${center.y.roundToInt()})"
        else entry.label
      }
    }
  }
}

val LocalOutline = staticCompositionLocalOf { Outline() }

/** Reports this element to the outline of the view under [label]. */
fun Modifier.outlined(label: String): Modifier = composed {
  val outline = LocalOutline.current
  val entry = remember { Outline.Entry(label) }
  entry.label = label
  DisposableEffect(entry) {
    outline.entries += entry
    onDispose { outline.entries -= entry }
  }
  onGloballyPositioned { entry.bounds = it.boundsInWindow() }
}

private class Shown(val handle: ViewHandle<*>, val scene: ImageComposeScene, val outline: Outline, val file: File, val width: Int, val height: Int)

private class OutputLine(private val text: String) : TextLine {
  var previous: TextLine? = null
  override fun asCharSequence(): TextFragmentCharSequence = TextFragmentCharSequence(text, 0, text.length.toLong())
  override val fromChar: Long get() = 0
  override fun prev(): TextLine? = previous
}

private class Link(val processor: TerminalMarkupProcessor, val line: TextLine, val range: TextRange, val holder: EntityWithOutput?) {
  val text get() = line.asCharSequence().subSequence(range.start.toInt(), range.end.toInt())
}

private class HostViews {
  var shown: Shown? = null
  val shownTabs = mutableSetOf<ViewHandle<*>>()
  var links: List<Link> = emptyList()
  var processors: List<TerminalMarkupProcessor>? = null
}

private val hostViews = WeakHashMap<Host, HostViews>()
private val Host.views: HostViews get() = synchronized(hostViews) { hostViews.getOrPut(this) { HostViews() } }

/** The view that was rendered last. */
internal val Host.shownView: ViewHandle<*>? get() = views.shown?.handle

/** The width and height of a `WxH` image size, if [word] is one. */
internal fun imageSize(word: String?): List<Int>? = word?.takeIf { Regex("\\d+x\\d+").matches(it) }?.split('x')?.map(String::toInt)

fun Host.viewCommands() {
  Navigation.current.onOpen = { out.println("opened ${it.title} (${it.viewTypeId.id})${it.position?.let { " in the $it" }.orEmpty()}") }
  Navigation.current.onClose = { out.println("closed ${it.title}") }
  actionCallbacks[RunActionId.Stop.id] = { context ->
    val runNode = context[runNodeFromUniqueContext] as RunNodeEntity? ?: error("no run in focus")
    changeNow { runNode.status = RunNodeStatus.STOPPED }
    out.println("stopped run '${requestEntity(runNode)?.runTask?.name}'")
  }
  command("view", "view VIEW-TYPE-ID [LOCATION-JSON] OUT.png [WxH]: open a view at the location, else at its default location " +
                  "(or show the tab of that type that a link opened), and render it") { args ->
    val type = args.substringBefore(' ')
    var rest = args.substringAfter(' ', "").trim().split(' ')
    val size = imageSize(rest.last())?.also { rest = rest.dropLast(1) } ?: listOf(800, 500)
    val file = resolve(rest.lastOrNull()?.takeIf { it.isNotEmpty() } ?: error("usage: ${commands["view"]!!.usage}"))
    val json = rest.dropLast(1).joinToString(" ").ifEmpty { null }
    val registration = Navigation.current.viewTypes[type] ?: error("no view type '$type'")
    val handle = open(registration, json) ?: error("'$type' opens no view here")
    show(handle, file, size[0], size[1])
  }
  command("pointer", "pointer X Y | pointer TEXT: click at X,Y or on the text in the last rendered view, then render it again") { args ->
    val shown = views.shown ?: error("no view is shown")
    val (x, y) = args.split(' ').takeIf { it.size == 2 }?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.size == 2 }
                 ?: shown.outline.entries.lastOrNull { it.label == args }?.bounds?.center?.let { listOf(it.x, it.y) } ?: error("no '$args' is shown")
    shown.scene.sendPointerEvent(PointerEventType.Press, Offset(x, y))
    shown.scene.sendPointerEvent(PointerEventType.Release, Offset(x, y))
    render(shown)
  }
  command("input", "input TEXT: set the text of the focused text field of the last view, then render it again") { text ->
    val shown = views.shown ?: error("no view is shown")
    val input = shown.outline.focusedInput ?: error("no text field has the focus (click one with 'pointer')")
    input(text)
    render(shown)
  }
  command("terminal", "terminal TEXT: TEXT (\\n between lines) as output of the latest run; lists the links in it") { text ->
    showOutput(byEntityType(RunNodeEntity::class).lastOrNull(), text.split("\\n"))
  }
  command("click", "click N: click link N of the last listed output") { n ->
    val link = views.links.getOrNull(n.toInt() - 1) ?: error("no link $n")
    out.println("clicked \"${link.text}\"")
    pluginScope.launch { link.processor.onClick(mutableStateOf({}), link.line, link.range, link.holder) }
  }
}

/** Runs the terminal markup processors on output [lines] of [holder], lists the links and keeps them for `click`. */
fun Host.showOutput(holder: EntityWithOutput?, lines: List<String>) {
  val processors = views.processors ?: contributed<() -> TerminalMarkupProcessor>("terminalMarkupProcessor").map { it() }
  views.processors = processors
  val outputLines = lines.map(::OutputLine).also { it.zipWithNext { a, b -> b.previous = a } }
  val links = outputLines.flatMap { line ->
    processors.flatMap { processor -> processor.produceMarkupForLine(line, holder).map { Link(processor, line, it.range, holder) } }
  }
  views.links = links
  lines.forEach { out.println("  $it") }
  if (links.isEmpty()) out.println("(no links)")
  links.forEachIndexed { i, link -> out.println("link ${i + 1}: \"${link.text}\" ${link.range.start}..${link.range.end}") }
}

private suspend fun <L> Host.open(registration: ViewTypeRegistration<L>, json: String?): ViewHandle<L>? {
  val opts = ShowOpts(window = lastFocusedWindow())
  if (json != null) return navigate(registration.id, Json { ignoreUnknownKeys = true }.decodeFromString(registration.serializer, json), opts)
  @Suppress("UNCHECKED_CAST")
  Navigation.current.tabs.lastOrNull { it.viewTypeId == registration.id && it !in views.shownTabs }?.let { return it as ViewHandle<L> }
  val context = ActionContext().put(FleetDataKeys.files, listOfNotNull(file?.let { ContextFile(fileAddress(it)) }))
  val location = defaultLocation(registration, context) ?: error("'${registration.id.id}' has no default location here")
  return navigate(registration.id, location, opts)
}

internal suspend fun Host.show(handle: ViewHandle<*>, file: File, width: Int, height: Int) {
  views.shown?.scene?.close()
  val outline = Outline()
  val renderer = handle.renderer
  val scene = ImageComposeScene(width, height, Density(1f), pluginScope.coroutineContext) {
    CompositionLocalProvider(LocalOutline provides outline, LocalPluginScope provides pluginScope) {
      Box(Modifier.fillMaxSize().background(LocalTheme.current.background)) {
        renderer.content(this)
      }
    }
  }
  val shown = Shown(handle, scene, outline, file, width, height)
  views.shownTabs += handle
  views.shown = shown
  render(shown)
}

/** Renders until the view, its effects and the backend settle, writes the PNG and prints the outline. */
private suspend fun Host.render(shown: Shown) {
  val start = System.currentTimeMillis()
  var quiet = 0
  var version = -1L
  while (quiet < 5 && System.currentTimeMillis() - start < 5000) {
    shown.scene.render((System.currentTimeMillis() - start) * 1_000_000)
    delay(30)
    quiet = if (db.version.value == version && !shown.scene.hasInvalidations()) quiet + 1 else 0
    version = db.version.value
  }
  val image = shown.scene.render((System.currentTimeMillis() - start) * 1_000_000)
  shown.file.absoluteFile.parentFile?.mkdirs()
  shown.file.writeBytes(image.encodeToData(EncodedImageFormat.PNG)!!.bytes)
  out.println("${shown.handle.title} (${shown.width}x${shown.height}) -> ${shown.file.name}")
  out.println(shown.outline.text(shown.width, shown.height))
}
