/*
 * Supplies Swift line indentation on top of the shared Java-like indent provider. SwiftIndenter
 * builds a SwiftLineIndentProvider from the text, its tokens and the editor-config indent options,
 * and the token map turns Swift parser tokens into the syntax elements that SemanticEditorPosition
 * walks over. The helpers below step backwards through tokens from a position to find a switch
 * brace, the start of a dot chain or the `(` that matches a `)`. Each returns an IndentCalculator
 * anchored at a token offset, or null when no rule applies.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.com.intellij.formatting.Indent
import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.IndentCalculator
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.JavaLikeLangLineIndentProvider
import fleet.com.intellij.psi.impl.source.codeStyle.lineIndent.JavaLikeLangLineIndentProvider.JavaLikeElement
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.lang.intellij.frontend.IntellijIndenter
import fleet.lang.intellij.frontend.toIndentOptions
import fleet.util.logging.KLogger

class SwiftIndenter: IntellijIndenter() {
  override fun createIndenter(text: CharSequence, tokens: ITokenSequence, path: FileAddress?, editorConfig: EditorConfigs): JavaLikeLangLineIndentProvider {
    // Indent options are read for this path under the "swift" language name.
    return SwiftLineIndentProvider(text, tokens, editorConfig.toIndentOptions(path, "swift"))
  }
}

/**
 * The logger is created on first use through the closure object, which asks KLoggers for a logger
 * of SwiftIndenter.
 */
internal val logger: KLogger by lazy(SwiftIndenterLoggerClosure2)

internal enum class SwiftSyntaxElement : SemanticEditorPosition.SyntaxElement {
  Eq, Dot, QuestionMark, ExclamationMark, SwitchKeyword
}

/**
 * Swift-specific tokens map to SwiftSyntaxElement entries, while whitespace, comments, braces,
 * parentheses and switch labels reuse JavaLikeElement kinds.
 */
internal val SWIFT_TOKEN_TYPE_SYNTAX_ELEMENT_MAP: Map<IElementType, SemanticEditorPosition.SyntaxElement> = mapOf(
  TokenType.WHITE_SPACE to JavaLikeElement.Whitespace,
  SwiftParserTypes.EOL_COMMENT to JavaLikeElement.LineComment,
  SwiftParserTypes.BLOCK_COMMENT to JavaLikeElement.BlockComment,
  SwiftParserTypes.L_CURLY to JavaLikeElement.BlockOpeningBrace,
  SwiftParserTypes.R_CURLY to JavaLikeElement.BlockClosingBrace,
  SwiftParserTypes.L_PAREN to JavaLikeElement.LeftParenthesis,
  SwiftParserTypes.R_PAREN to JavaLikeElement.RightParenthesis,
  SwiftParserTypes.CASE to JavaLikeElement.SwitchCase,
  SwiftParserTypes.DEFAULT to JavaLikeElement.SwitchDefault,
  SwiftParserTypes.SWITCH to SwiftSyntaxElement.SwitchKeyword,
  SwiftParserTypes.EQUAL to SwiftSyntaxElement.Eq,
  SwiftParserTypes.DOT to SwiftSyntaxElement.Dot,
  SwiftParserTypes.QUESTION_MARK to SwiftSyntaxElement.QuestionMark,
  SwiftParserTypes.EXCL to SwiftSyntaxElement.ExclamationMark,
)

internal val WHITE_SPACE_OR_COMMENT_BIT_SET: Array<SemanticEditorPosition.SyntaxElement> =
  arrayOf(JavaLikeElement.Whitespace, JavaLikeElement.LineComment, JavaLikeElement.BlockComment)

internal fun moveBeforeSkipWhitespaceOrComment(position: SemanticEditorPosition) {
  position.moveBeforeOptionalMix(*WHITE_SPACE_OR_COMMENT_BIT_SET)
}

internal val beforeIgnoringWhiteSpaceOrComment: (SemanticEditorPosition) -> Unit = SwiftIndenterBeforeIgnoringWhiteSpaceOrCommentClosure

// A `{` opens the cases of a switch when the tokens before it lead back to `switch` without crossing another brace.
internal fun SemanticEditorPosition.isAtSwitchBrace(): Boolean {
  val position = copyAnd(beforeIgnoringWhiteSpaceOrComment)
  // The walk stops at the start of the text or at any brace. For `switch x {` it reaches `switch`
  // and yields true, but for `if a {} {` it halts at `}` and yields false.
  while (!position.isAtEnd && !position.isAtAnyOf(JavaLikeElement.BlockOpeningBrace, JavaLikeElement.BlockClosingBrace)) {
    if (position.isAt(SwiftSyntaxElement.SwitchKeyword)) return true
    beforeIgnoringWhiteSpaceOrComment(position)
  }
  return false
}

// The line after `=` is one level deeper than the line of the `=`.
internal fun createIndentCalculatorForEq(prev: SemanticEditorPosition, current: SemanticEditorPosition): IndentCalculator? =
  IndentCalculator(prev.startOffset, Indent.getIndent(Indent.Type.NORMAL))

// A line that starts with `.` continues the chain of the line before: one level deeper than the line where that chain
// starts, or in line with it when that line starts with a `.` itself. Brackets that open before the line are skipped.
internal fun createIndentCalculatorForDot(prev: SemanticEditorPosition): IndentCalculator? {
  // Walks back from prev, counting closing brackets up and opening ones down, and stops at the
  // first token that begins a line while the depth is not above zero. For the lines
  // `items.filter(` and `x)` with prev at `)`, the depth is 1 at `x` and drops to 0 at `(`, so the
  // walk ends at `items` and the dot line gets one NORMAL step from there.
  val lineStart = prev.copyAnd { position ->
    var depth = 0
    while (!position.isAtEnd) {
      if (position.isAtAnyOf(JavaLikeElement.RightParenthesis, JavaLikeElement.BlockClosingBrace)) depth++
      if (position.isAtAnyOf(JavaLikeElement.LeftParenthesis, JavaLikeElement.BlockOpeningBrace)) depth--
      val before = position.before()
      if (depth <= 0 && (before.isAtEnd || before.isAt(JavaLikeElement.Whitespace) && before.isAtMultiline)) break
      SwiftIndenterCreateIndentCalculatorForDotBeforeClosure(position)
    }
  }
  // A line that starts with `.`, or with `?` or `!` directly followed by `.`, counts as an earlier
  // chain line, so NONE keeps the new line at that line's column.
  val continuesChain = lineStart.isAt(SwiftSyntaxElement.Dot) ||
                       lineStart.isAtAnyOf(SwiftSyntaxElement.QuestionMark, SwiftSyntaxElement.ExclamationMark) && lineStart.after().isAt(SwiftSyntaxElement.Dot)
  return IndentCalculator(lineStart.startOffset, Indent.getIndent(if (continuesChain) Indent.Type.NONE else Indent.Type.NORMAL))
}

// A line that starts with `)` is in line with the line of its `(`.
internal fun JavaLikeLangLineIndentProvider.createIndentCalculatorForParenthesis(
  prev: SemanticEditorPosition,
  current: SemanticEditorPosition,
  next: SemanticEditorPosition,
  offset: Int,
): IndentCalculator? {
  // Returns null when a line break lies between the character after offset and the `)`.
  if (next.chars.subSequence(offset + 1, next.startOffset).contains('\n')) return null
  // Steps off the `)` first, so the backward search starts inside the pair and skips nested pairs.
  val leftParenthesis = next.copyAnd {
    it.moveBefore()
    it.findLeftParenthesisBackwardsSkippingNested(JavaLikeElement.LeftParenthesis, JavaLikeElement.RightParenthesis)
  }
  // When no `(` is found, the mismatch is logged and no calculator is returned.
  if (!leftParenthesis.isAt(JavaLikeElement.LeftParenthesis)) {
    logger.warn { "no '(' matches the ')' at ${next.startOffset}" }
    return null
  }
  return IndentCalculator(leftParenthesis.startOffset, getDefaultIndentFromType(Indent.Type.NONE))
}
