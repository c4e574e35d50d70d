/*
 * When Enter is pressed inside a closed single-line Swift quote literal, rewrites that literal as
 * a multi-line one. preprocessEnter finds the quote pair around the caret, and
 * replaceWithMultiline swaps only the base quote tokens and then repositions the caret.
 */
package fleet.mercury.frontend

import andel.editor.CaretPosition
import andel.editor.TransientEditor
import andel.editor.moveCarets
import andel.operation.Operation

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.enterHandler.PreprocessingEnterHandler
import fleet.mercury.frontend.util.SwiftQuoteTokens
import fleet.mercury.frontend.util.findCurrentCaretClosedQuotesRange

internal class SwiftQuoteEnterHandler(
  private val singleLineTokens: SwiftQuoteTokens,
  private val multiLineTokens: SwiftQuoteTokens,
) : PreprocessingEnterHandler() {

  override suspend fun TransientEditor.preprocessEnter() {
    // Returns without any edit when no closed single-line quote pair surrounds the current caret.
    val (openQuote, closeQuote) = findCurrentCaretClosedQuotesRange(singleLineTokens) ?: return
    replaceWithMultiline(openQuote, closeQuote)
  }

  private fun TransientEditor.replaceWithMultiline(openQuote: SyntaxNode, closeQuote: SyntaxNode) {
    val old = document.text.substring(
      startInclusive = openQuote.startOffset,
      endExclusive = closeQuote.endOffset
    )
    val stringContent = document.text.substring(
      startInclusive = openQuote.endOffset,
      endExclusive = closeQuote.startOffset
    )

    // Any characters on the quote tokens beyond their single-line bases are kept and placed around
    // the new multi-line bases.
    val openQuoteExtension = openQuote.text.removeSuffix(singleLineTokens.openBase)
    val closeQuoteExtension = closeQuote.text.removePrefix(singleLineTokens.closeBase)

    // do not move the carets in case the open and close tokens have same length
    val shiftedCaretOffset = currentCaret.offset + (multiLineTokens.openBase.length - singleLineTokens.openBase.length)

    // Only the base tokens change; the literal's content between the quotes is copied as it is.
    val new = "$openQuoteExtension" +
              multiLineTokens.openBase +
              stringContent +
              multiLineTokens.closeBase +
              closeQuoteExtension


    // Replaces the whole old literal, from the start of the open quote to the end of the close
    // quote, in one operation.
    document.edit(
      operation = Operation.replaceAt(
        position = openQuote.startOffset,
        oldString = old,
        newString = new,
        taggedLength = document.text.charsCount()
      )
    )

    // The offset was computed before the edit from the difference in opener lengths: for example,
    // a one-character single-line base and a three-character multi-line base move the caret right
    // by two.
    moveCarets(listOf(
      currentCaret.move(CaretPosition(shiftedCaretOffset))
    ))
  }

}
