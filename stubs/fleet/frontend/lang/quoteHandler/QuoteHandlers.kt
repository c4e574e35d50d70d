// Stand-in for Fleet's quote handlers over the syntax tree: a literal of `literalType` opened by an `openType` token and
// closed by a `closeType` one. The quote typing asks them whether a typed quote opens a literal that nothing closes
// (and what closes it) or types over a closing one.
package fleet.frontend.lang.quoteHandler

import andel.text.Text
import fleet.ast.AST
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset

open class LiteralWithQuoteTokensAstQuoteHandler(
  private val literalType: IElementType,
  private val openType: IElementType,
  private val closeType: IElementType,
) {
  /** [body] of the leaf at [offset], or of the one before it at the end of the text. */
  protected fun <T> withLeaf(offset: Long, ast: AST<*>?, body: (SyntaxNode?) -> T): T =
    body(ast?.root()?.let { it.leafByOffset(offset) ?: it.leafByOffset(offset - 1) })

  fun isClosingQuote(offset: Long, ast: AST<*>?): Boolean = withLeaf(offset, ast) { it?.type == closeType }

  /** Whether the quote typed at [offset] ends an opening token whose literal has no closing one. */
  fun opensUnclosedLiteral(offset: Long, ast: AST<*>?): Boolean = withLeaf(offset, ast) { quote ->
    val literal = quote?.parent()
    quote?.type == openType && quote.endOffset == offset + 1 &&
    !(literal?.type == literalType && literal.lastChild().let { it !== quote && it?.type == closeType })
  }

  /** What closes the literal that the quote at [offset] opens: the same text. */
  open fun getClosingQuote(offset: Long, text: Text, ast: AST<*>?): String? = withLeaf(offset, ast) { it?.text?.toString() }
}

/** A literal that may span lines; its multi-character delimiters close with their mirror image (`#/` with `/#`). */
open class MultilineLiteralWithQuoteTokensAstQuoteHandler(literalType: IElementType, openType: IElementType, closeType: IElementType) :
  LiteralWithQuoteTokensAstQuoteHandler(literalType, openType, closeType) {
  override fun getClosingQuote(offset: Long, text: Text, ast: AST<*>?): String? = withLeaf(offset, ast) { it?.text?.reversed()?.toString() }
}
