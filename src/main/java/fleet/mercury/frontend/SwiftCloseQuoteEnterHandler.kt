package fleet.mercury.frontend

import andel.editor.TransientEditor
import andel.operation.Operation
import fleet.frontend.lang.enterHandler.PreprocessingEnterHandler
import fleet.mercury.frontend.util.SwiftQuoteTokens
import fleet.mercury.frontend.util.findCurrentCaretOpenQuotesRange

// Enter in a literal that is not closed: its closing delimiter (with the `#`s of the opening one) goes after its content.
internal class SwiftCloseQuoteEnterHandler(private val tokens: SwiftQuoteTokens) : PreprocessingEnterHandler() {
  override suspend fun TransientEditor.preprocessEnter() {
    val (openQuote, lastContent) = findCurrentCaretOpenQuotesRange(tokens) ?: return
    val closeQuote = tokens.closeBase + openQuote.text.removeSuffix(tokens.openBase)
    document.edit(Operation.insertAt((lastContent ?: openQuote).endOffset, closeQuote, document.text.charsCount()))
  }
}
