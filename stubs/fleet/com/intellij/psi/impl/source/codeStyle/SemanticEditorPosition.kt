// Stand-in for IntelliJ's SemanticEditorPosition: a position on a token of a token sequence, seen through a language's
// mapping of token types to syntax elements, that moves token by token.
package fleet.com.intellij.psi.impl.source.codeStyle

import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.tree.IElementType

class SemanticEditorPosition(
  val chars: CharSequence,
  private val tokens: ITokenSequence,
  private var index: Int,
  private val map: (IElementType) -> SyntaxElement?,
) {
  interface SyntaxElement

  /** Before the first token or after the last one. */
  val isAtEnd: Boolean get() = index !in 0 until tokens.tokenCount
  val startOffset: Int get() = if (index < 0) 0 else if (isAtEnd) chars.length else tokens.getTokenStart(index)
  val isAtMultiline: Boolean get() = !isAtEnd && chars.subSequence(startOffset, tokens.getTokenEnd(index)).contains('\n')

  fun isAt(element: SyntaxElement): Boolean = !isAtEnd && map(tokens.getTokenType(index)) == element
  fun isAtAnyOf(vararg elements: SyntaxElement): Boolean = elements.any(::isAt)
  fun matchesRule(rule: (SemanticEditorPosition) -> Boolean): Boolean = rule(this)

  fun moveBefore() {
    if (index >= 0) index--
  }

  fun moveAfter() {
    if (index < tokens.tokenCount) index++
  }

  fun moveBeforeOptionalMix(vararg elements: SyntaxElement) {
    moveBefore()
    while (isAtAnyOf(*elements)) moveBefore()
  }

  fun moveAfterOptionalMix(vararg elements: SyntaxElement) {
    moveAfter()
    while (isAtAnyOf(*elements)) moveAfter()
  }

  /** Moves back to the [left] parenthesis that no [right] one between it and here closes. */
  fun findLeftParenthesisBackwardsSkippingNested(left: SyntaxElement, right: SyntaxElement) {
    var depth = 0
    while (!isAtEnd && !(isAt(left) && depth-- == 0)) {
      if (isAt(right)) depth++
      moveBefore()
    }
  }

  fun copyAnd(modifier: (SemanticEditorPosition) -> Unit): SemanticEditorPosition =
    SemanticEditorPosition(chars, tokens, index, map).also(modifier)

  fun before(): SemanticEditorPosition = copyAnd { it.moveBefore() }
  fun after(): SemanticEditorPosition = copyAnd { it.moveAfter() }
  fun beforeOptionalMix(vararg elements: SyntaxElement): SemanticEditorPosition = copyAnd { it.moveBeforeOptionalMix(*elements) }
  fun afterOptionalMix(vararg elements: SyntaxElement): SemanticEditorPosition = copyAnd { it.moveAfterOptionalMix(*elements) }
}
