// Stand-in for Fleet's quote typing: a typed quote types over the closing quote at the caret, or goes in and gets its
// closing quote when it opens a literal that nothing closes, as the language's quote handlers tell.
package fleet.frontend.lang.typingHandler

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.editor.moveCarets
import andel.operation.Operation
import fleet.ast.getActualAST
import fleet.frontend.editor.typing.TypingHandler
import fleet.frontend.lang.quoteHandler.LiteralWithQuoteTokensAstQuoteHandler

/** The generic quote typing's place in the chain, which language handlers rank themselves against. */
object QuoteTypingHandler {
  const val priority: Double = 10.0
}

abstract class AbstractQuoteTypingHandler : TypingHandler() {
  protected abstract fun symbolIsQuote(c: Char): Boolean

  override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean = symbolIsQuote(typedChar)

  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    val handlers = document.contributions("quoteHandlers").flatMap { it as List<*> }.filterIsInstance<LiteralWithQuoteTokensAstQuoteHandler>()
    val offset = currentCaret.offset
    val chars = document.text.charSequence()
    val before = getActualAST()
    if (offset < chars.length && chars[offset] == typedChar && handlers.any { it.isClosingQuote(offset, before) }) {
      return moveCarets(listOf(currentCaret.move(CaretPosition(offset + 1))))
    }
    originalHandler?.run { handleTyping(caret, typedChar) }
    val ast = getActualAST()
    val closing = handlers.firstOrNull { it.opensUnclosedLiteral(offset, ast) }?.getClosingQuote(offset, document.text, ast) ?: return
    document.edit(Operation.insertAt(currentCaret.offset, closing, document.text.charsCount()))
  }
}
