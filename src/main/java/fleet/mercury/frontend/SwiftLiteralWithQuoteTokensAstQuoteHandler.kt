/*
 * Handles quotes in single-line Swift literals, deriving the closing quote by reversing the leaf
 * token's text, so a leaf `#"` yields `"#`.
 */
package fleet.mercury.frontend

import andel.text.Text

import fleet.ast.AST
import fleet.frontend.lang.quoteHandler.LiteralWithQuoteTokensAstQuoteHandler
import fleet.mercury.frontend.util.SwiftQuoteTokens

internal class SwiftLiteralWithQuoteTokensAstQuoteHandler(
  tokens: SwiftQuoteTokens,
) : LiteralWithQuoteTokensAstQuoteHandler(
  tokens.literalType,
  tokens.openingQuoteType,
  tokens.closingQuoteType
) {
  override fun getClosingQuote(offset: Long, text: Text, ast: AST<*>?): String? =
    withLeaf(offset, ast) { node -> node?.text?.reversed()?.toString() }
}
