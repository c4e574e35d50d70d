// Stand-in for Fleet's reformatting API: reformatting handlers and the frontend formatters of languages (the host's
// `reformat` runs the handlers by priority until one changes the document, else the language's formatter, else the
// host's own), the ranges of a reformat (the editor's selection, else the whole document) and the edit of its result.
package fleet.frontend.code.formatter.api

import andel.CapturedTextRange
import andel.text.TextRange
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.formatter.RangeFormatter
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.protocol.code.formatter.ExternalFormattingTool

abstract class ReformattingHandler {
  open val priority: Double = 0.0

  open fun isApplicable(document: DocumentEntity): Boolean = true

  /** Whether the handler changed the document; the base one leaves it to the next handler, or to the formatter. */
  open suspend fun reformatCausedSideEffects(document: DocumentEntity, mode: ReformatMode, externalFormattingTools: List<ExternalFormattingTool>): Boolean = false
}

sealed class ReformatMode {
  class Explicit(val editorEntity: EditorEntity) : ReformatMode()
  object Implicit : ReformatMode()
}

class ReformatContext(private val ranges: List<TextRange>, val result: VersionedOperation? = null) {
  fun actualRangesToReformat(document: DocumentEntity): List<TextRange> = ranges
  fun withResult(operation: VersionedOperation): ReformatContext = ReformatContext(ranges, operation)
}

fun bindToEditorAndCreateReformatContext(document: DocumentEntity, mode: ReformatMode): ReformatContext =
  ReformatContext(listOf((mode as? ReformatMode.Explicit)?.editorEntity?.selection ?: TextRange(0, document.text.length.toLong())))

suspend fun applyOperationToDocument(document: DocumentEntity, context: ReformatContext) {
  val operation = context.result ?: return
  change { document.text = operation.applyTo(document.text) }
}

/** The host's own formatter: the lines of the ranges indented again with the language's indenter ([reindent]). */
object HostFormatter : RangeFormatter() {
  var reindent: suspend (DocumentEntity, List<TextRange>) -> String = { document, _ -> document.text }

  override suspend fun formatRanges(document: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation =
    VersionedOperation.between(document.text, reindent(document, ranges.map { it.range }))
}

fun fleetFormatterApiFormatterAdapter(): RangeFormatter = HostFormatter

fun ContributionScope.installReformattingHandler(handler: ReformattingHandler, id: String) = contribute("reformattingHandler", id, handler)

fun ContributionScope.registerFleetFrontendFormatter(languages: List<LanguageId>, enabled: Boolean, formatter: RangeFormatter) =
  languages.forEach { contribute("frontendFormatter", it.name, formatter) }
