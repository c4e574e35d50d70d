/*
 * Computes Swift line indentation on top of the Java-like indent provider, mapping Swift tokens to
 * syntax elements through a lookup table. getIndent first requires the offset to sit in multiline
 * whitespace. It then looks past whitespace and comments on both sides, and special-cases a
 * following right parenthesis, a preceding '=', and a following member-access dot, optionally
 * after '?' or '!'. When no special case applies, or its calculator is null, the base class
 * decides.
 */
package fleet.mercury.frontend

import fleet.com.intellij.formatting.Indent
import fleet.com.intellij.lang.Language
import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.codeStyle.IndentOptions
import fleet.com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.IndentCalculator
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.JavaLikeLangLineIndentProvider
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftLanguage

internal class SwiftLineIndentProvider(
  text: CharSequence, tokens: ITokenSequence,
  indentOptions: IndentOptions,
) : JavaLikeLangLineIndentProvider(text, tokens, indentOptions) {

  override fun isSuitableForLanguage(language: Language): Boolean {
    return language.isKindOf(SwiftLanguage)
  }

  override fun mapType(tokenType: IElementType): SemanticEditorPosition.SyntaxElement? {
    return SWIFT_TOKEN_TYPE_SYNTAX_ELEMENT_MAP[tokenType]
  }

  override fun getIndentInBlock(blockStartPosition: SemanticEditorPosition): Indent? {
    // A block opened by a switch brace gets Indent.Type.NONE instead of the base class's block
    // indent.
    return if (blockStartPosition.isAtSwitchBrace()) {
      getDefaultIndentFromType(Indent.Type.NONE)
    }
    else {
      super.getIndentInBlock(blockStartPosition)
    }
  }

  override fun getIndent(offset: Int): IndentCalculator? {
    val currentPosition: SemanticEditorPosition = this.getPosition(offset)
    // Only line breaks inside whitespace are handled here; returning null leaves the offset to
    // other indent logic.
    if (!currentPosition.matchesRule { position: SemanticEditorPosition ->
        return@matchesRule position.isAt(JavaLikeElement.Whitespace) &&
          position.isAtMultiline
      }) {
      return null
    }

    val prevPosition = currentPosition.beforeOptionalMix(*WHITE_SPACE_OR_COMMENT_BIT_SET)
    val nextPosition = currentPosition.afterOptionalMix(*WHITE_SPACE_OR_COMMENT_BIT_SET)

    if (nextPosition.isAt(JavaLikeElement.RightParenthesis)) {
      val result = this.createIndentCalculatorForParenthesis(prevPosition, currentPosition, nextPosition, offset)
      if (result != null) {
        return result
      }
    }
    else if (prevPosition.isAt(SwiftSyntaxElement.Eq)) {
      val result: IndentCalculator? = createIndentCalculatorForEq(prevPosition, currentPosition)
      if (result != null) {
        return result
      }
    }
    else if (nextPosition.isAt(SwiftSyntaxElement.Dot) || ((nextPosition.isAt(SwiftSyntaxElement.QuestionMark) || nextPosition.isAt(
        SwiftSyntaxElement.ExclamationMark)) && nextPosition.after().isAt(SwiftSyntaxElement.Dot))) {

      val result: IndentCalculator? = createIndentCalculatorForDot(prevPosition)
      if (result != null) {
        return result
      }
    }

    // Reached when no case applied or its calculator was null.
    return super.getIndent(offset)
  }
}
