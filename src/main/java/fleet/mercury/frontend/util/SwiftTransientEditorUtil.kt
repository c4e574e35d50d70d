package fleet.mercury.frontend.util

import andel.editor.TransientEditor
import fleet.ast.getActualAST
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.childrenBackward
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.swift.SwiftParserTypes

private val REGEX_CONTENT = TokenSet.create(SwiftParserTypes.REGEX_CONTENT)
private val QUOTES_SKIP_ELEMENTS = TokenSet.create(TokenType.WHITE_SPACE, TokenType.ERROR_ELEMENT)

/**
 * Returns the closed quote range that is currently at the caret.
 */
suspend fun TransientEditor.findCurrentCaretClosedQuotesRange(tokens: SwiftQuoteTokens): SwiftClosedQuotesRange? {
  val ast = getActualAST()?.root() ?: return null
  val caretOffset = currentCaret.offset
  // The caret must sit on a character, so an offset equal to the text length returns null; the
  // open-quote variant instead reads the char before the caret.
  if (caretOffset !in 0L until document.text.charsCount()) return null
  val leaf = ast.leafByOffset(caretOffset) ?: return null
  val literalParent = leaf.findParent { it.type == tokens.literalType } ?: return null
  val openingQuote = literalParent.firstChild() ?: return null
  // A caret at the opening quote's own start is outside the literal, so the quote must begin
  // strictly before the caret.
  if (openingQuote.type != tokens.openingQuoteType || openingQuote.startOffset >= caretOffset) return null
  val closingQuote = literalParent.lastChild() ?: return null
  if (closingQuote.type != tokens.closingQuoteType) return null
  return SwiftClosedQuotesRange(openingQuote, closingQuote)
}

/**
 * Returns the opening quote of an unclosed literal ending at the caret, with its last non-error
 * child as content, or null content when only the quote exists.
 */
suspend fun TransientEditor.findCurrentCaretOpenQuotesRange(tokens: SwiftQuoteTokens): SwiftOpenQuotesRange? {
  val ast = getActualAST()?.root() ?: return null
  val caretOffset = currentCaret.offset
  // there must be a char before the caret, so there can be an opening quote
  if (caretOffset !in 1L..document.text.charsCount()) return null

  // take the leaf of the char before the caret, then skip whitespace and error elements to the left
  val leaf = ast.leafByOffset(caretOffset - 1) ?: return null
  // Takes the first leaf to the left that is neither whitespace nor an error, so a caret after
  // trailing spaces still reaches the literal.
  val unclosedLiteral = leaf.sequenceLeft(false).firstOrNull { (it.type as? IElementType) !in QUOTES_SKIP_ELEMENTS } ?: return null
  val unclosedLiteralParent = unclosedLiteral.findParent { it.type == tokens.unclosedLiteralType } ?: return null

  // opening quote is the first element in the `unclosed literal` expression which is not an error element
  val openingQuote = unclosedLiteralParent.children().find { it.type != TokenType.ERROR_ELEMENT } ?: return null
  if (openingQuote.type != tokens.openingQuoteType) return null
  val closingQuote = unclosedLiteralParent.childrenBackward().find { it.type != TokenType.ERROR_ELEMENT }
  if (closingQuote?.type == tokens.closingQuoteType) return null // if there is a closing quote, it is not an open quotes range
  val content = closingQuote?.takeIf { it.type != tokens.openingQuoteType } // the last element can be the opening quote itself
  return SwiftOpenQuotesRange(openingQuote, content)
}
