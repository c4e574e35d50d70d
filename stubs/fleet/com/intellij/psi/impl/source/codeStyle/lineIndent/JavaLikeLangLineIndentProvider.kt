// Stand-in for IntelliJ's JavaLikeLangLineIndentProvider: the indent of a new line from the tokens around its line
// break, with plain brace-depth rules (in a block, before its closing brace or a case label) that a language refines.
// Where no rule applies it answers null, and the indenter falls back to the structural indent.
package fleet.com.intellij.psi.impl.source.codeStyle.lineIndent

import fleet.com.intellij.formatting.Indent
import fleet.com.intellij.lang.Language
import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.codeStyle.IndentOptions
import fleet.com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition
import fleet.com.intellij.psi.tree.IElementType

/** The indent of the line holding [baseLineOffset], plus [indent]. */
class IndentCalculator(private val baseLineOffset: Int, private val indent: Indent?) {
  fun getIndentString(text: CharSequence, options: IndentOptions): String {
    val lineStart = text.lastIndexOf('\n', baseLineOffset - 1) + 1
    var end = lineStart
    while (end < text.length && (text[end] == ' ' || text[end] == '\t')) end++
    val extra = when (indent?.type) {
      Indent.Type.NORMAL -> options.indentSize
      Indent.Type.CONTINUATION -> options.continuationIndentSize
      else -> 0
    }
    return text.substring(lineStart, end) + " ".repeat(extra)
  }
}

abstract class JavaLikeLangLineIndentProvider(
  private val text: CharSequence,
  private val tokens: ITokenSequence,
  private val indentOptions: IndentOptions,
) {
  enum class JavaLikeElement : SemanticEditorPosition.SyntaxElement {
    Whitespace, LineComment, BlockComment, BlockOpeningBrace, BlockClosingBrace, LeftParenthesis, RightParenthesis, SwitchCase, SwitchDefault
  }

  abstract fun isSuitableForLanguage(language: Language): Boolean

  abstract fun mapType(tokenType: IElementType): SemanticEditorPosition.SyntaxElement?

  /** The position on the token that holds [offset], on the last one at the end of the text. */
  fun getPosition(offset: Int): SemanticEditorPosition {
    var index = 0
    while (index < tokens.tokenCount - 1 && tokens.getTokenEnd(index) <= offset) index++
    return SemanticEditorPosition(text, tokens, index, ::mapType)
  }

  open fun getIndentInBlock(blockStartPosition: SemanticEditorPosition): Indent? = getDefaultIndentFromType(Indent.Type.NORMAL)

  fun getDefaultIndentFromType(type: Indent.Type?): Indent? = type?.let(Indent::getIndent)

  /** The indent after the line break at [offset]. */
  open fun getIndent(offset: Int): IndentCalculator? {
    val position = getPosition(offset)
    if (!position.isAt(JavaLikeElement.Whitespace)) return null
    val comments = arrayOf(JavaLikeElement.Whitespace, JavaLikeElement.LineComment, JavaLikeElement.BlockComment)
    val before = position.beforeOptionalMix(*comments)
    val after = position.afterOptionalMix(*comments)
    if (before.isAt(JavaLikeElement.BlockOpeningBrace)) return IndentCalculator(before.startOffset, getIndentInBlock(before))
    // the rules below are for a line that starts with the next token
    if (text.subSequence(offset + 1, after.startOffset).contains('\n')) return null
    val blockStart = after.copyAnd {
      if (it.isAt(JavaLikeElement.BlockClosingBrace)) it.moveBefore()
      it.findLeftParenthesisBackwardsSkippingNested(JavaLikeElement.BlockOpeningBrace, JavaLikeElement.BlockClosingBrace)
    }
    return when {
      !blockStart.isAt(JavaLikeElement.BlockOpeningBrace) -> null
      after.isAt(JavaLikeElement.BlockClosingBrace) -> IndentCalculator(blockStart.startOffset, getDefaultIndentFromType(Indent.Type.NONE))
      after.isAtAnyOf(JavaLikeElement.SwitchCase, JavaLikeElement.SwitchDefault) -> IndentCalculator(blockStart.startOffset, getIndentInBlock(blockStart))
      else -> null
    }
  }

  /** The indent of a new line that starts at [offset], or null when no rule applies. */
  fun getLineIndent(offset: Int): String? =
    if (offset > 0) getIndent(offset - 1)?.getIndentString(text, indentOptions) else null
}
