// The host's part for Swift formatting: the `select` and `reformat` commands, its window and tab group, and the
// backend's Swift service.
package fleet.host

import andel.CapturedTextRange
import andel.EditLog
import andel.editor.TransientEditor
import andel.text.TextRange
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.new
import fleet.common.code.formatter.RangeFormatter
import fleet.common.document.languageId
import fleet.common.document.locationFileAddress
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.formatter.api.HostFormatter
import fleet.frontend.code.formatter.api.ReformatMode
import fleet.frontend.code.formatter.api.ReformattingHandler
import fleet.frontend.code.formatter.api.applyOperationToDocument
import fleet.frontend.code.formatter.api.bindToEditorAndCreateReformatContext
import fleet.frontend.code.formatter.api.fleetFormatterApiFormatterAdapter
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.lang.indent.indentLinesInRange
import fleet.frontend.navigation.ContextDirectory
import fleet.frontend.navigation.ContextFile
import fleet.kernel.changeNow
import mercury.backend.swiftBackend

@Suppress("DEPRECATION")
val swiftFormatArea = Area("swift formatting") {
  swiftBackend()
  HostFormatter.reindent = { document, ranges ->
    val chars = StringBuilder(document.text)
    val editor = TransientEditor(mutableDocument(chars, 0, document.languageId, document.locationFileAddress))
    ranges.sortedByDescending { it.start }.forEach { editor.indentLinesInRange(it.start, maxOf(it.start, it.end - 1)) }
    chars.toString()
  }
  actionData += { context ->
    val window = lastFocusedWindow()
    val tabGroup = byEntityType(TabGroupEntity::class).firstOrNull() ?: changeNow { new(TabGroupEntity::class) }
    val withLayout = context.put(FleetDataKeys.window, window).put(FleetDataKeys.tabGroupEntity, tabGroup)
    file?.parentFile?.let { withLayout.put(ContextDirectory, ContextFile(fileAddress(it))) } ?: withLayout
  }
  command("select", "select FROM TO: select the text of the open document between two LINE:COL positions") { args ->
    val (from, to) = args.split(' ').map(::offset)
    if (file == null) error("no file is open")
    selection = TextRange(from.toLong(), to.toLong())
    caret = to
  }
  command("reformat", "reformat: reformat the open document, or its selection, by the reformatting handlers and formatters") {
    val editor = editorOfOpenFile() ?: error("no file is open")
    val document = editor.document
    changeNow {
      document.text = text.toString()
      document.documentLanguageId = languageId
      editor.selection = selection
    }
    val mode = ReformatMode.Explicit(editor)
    val handled = contributed<ReformattingHandler>("reformattingHandler").filter { it.isApplicable(document) }
      .sortedByDescending { it.priority }.any { it.reformatCausedSideEffects(document, mode, emptyList()) }
    if (!handled) {
      val formatter = languageContribution<RangeFormatter>("frontendFormatter") ?: fleetFormatterApiFormatterAdapter()
      val context = bindToEditorAndCreateReformatContext(document, mode)
      formatter.formatRanges(document, context.actualRangesToReformat(document).map { CapturedTextRange(it, EditLog()) })
        ?.let { applyOperationToDocument(document, context.withResult(it)) }
    }
    val changed = document.text != text.toString()
    text.setLength(0)
    text.append(document.text)
    caret = caret.coerceAtMost(text.length)
    out.println(if (changed) "reformatted ${file?.name}" else "nothing to reformat")
  }
}
