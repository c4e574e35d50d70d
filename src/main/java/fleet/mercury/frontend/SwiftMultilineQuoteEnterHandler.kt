package fleet.mercury.frontend

import andel.editor.TransientEditor
import andel.operation.Operation
import fleet.ast.getActualAST
import fleet.frontend.lang.enterHandler.PreprocessingEnterHandler
import fleet.mercury.frontend.util.SwiftQuoteTokens
import fleet.mercury.frontend.util.editWithAutoIndentAt
import fleet.mercury.frontend.util.findCurrentCaretClosedQuotesRange

// Enter in a literal with multi-line delimiters that share a line with its content: each delimiter goes to a line of
// its own, as a multi-line literal needs, and the content lines lie between them.
internal class SwiftMultilineQuoteEnterHandler(
  private val literalTokens: SwiftQuoteTokens,
  private val multiLineTokens: SwiftQuoteTokens,
) : PreprocessingEnterHandler() {

  override suspend fun TransientEditor.preprocessEnter() {
    val (openQuote, closeQuote) = findCurrentCaretClosedQuotesRange(literalTokens) ?: return
    if (!openQuote.text.endsWith(multiLineTokens.openBase)) return
    val closeFromEnd = document.text.charsCount() - closeQuote.startOffset
    if (document.text.lineAtCharOffset(openQuote.endOffset).fragment(openQuote.endOffset).asCharSequence().isNotBlank()) {
      breakLineAt(openQuote.endOffset)
    }
    val closeStart = document.text.charsCount() - closeFromEnd
    if (document.text.substring(document.text.lineAtCharOffset(closeStart).fromChar, closeStart).isNotBlank()) {
      breakLineAt(closeStart)
    }
  }

  private suspend fun TransientEditor.breakLineAt(offset: Long) {
    document.edit(Operation.insertAt(offset, "\n", document.text.charsCount()))
    document.editWithAutoIndentAt(offset + 1, getActualAST()!!.root())
  }
}
