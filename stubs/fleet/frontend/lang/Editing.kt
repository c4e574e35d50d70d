// Stand-in for Fleet's editing support of a language: its indenter, Enter handlers and quote handlers.
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.enterHandler.EnterHandler
import fleet.frontend.lang.quoteHandler.LiteralWithQuoteTokensAstQuoteHandler
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

enum class IndentingMode { ADJUST_ON_ENTER }

class LineIndent(val indent: String?)

interface Indenter {
  /** The indent of the line that starts at [offset]. */
  fun indent(offset: Long, root: SyntaxNode, text: Text, path: FileAddress?, editorConfig: EditorConfigs, mode: IndentingMode): LineIndent?
}

fun ContributionScope.indenter(languageId: LanguageId, indenter: Indenter) {
  contribute("indenter", languageId, indenter)
}

/** Enter handlers, run in this order around the host's plain Enter. */
fun ContributionScope.enterHandlers(languageId: LanguageId, vararg handlers: EnterHandler) {
  contribute("enterHandlers", languageId, handlers.toList())
}

fun ContributionScope.quoteHandlers(languageId: LanguageId, vararg handlers: LiteralWithQuoteTokensAstQuoteHandler) {
  contribute("quoteHandlers", languageId, handlers.toList())
}
