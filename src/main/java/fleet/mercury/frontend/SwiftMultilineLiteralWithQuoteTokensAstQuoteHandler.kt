/*
 * Handles quotes in multiline Swift strings, inheriting all behaviour from the base class
 * configured with SwiftQuoteTokens' literal and quote types.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.quoteHandler.MultilineLiteralWithQuoteTokensAstQuoteHandler
import fleet.mercury.frontend.util.SwiftQuoteTokens

internal class SwiftMultilineLiteralWithQuoteTokensAstQuoteHandler(
  tokens: SwiftQuoteTokens,
) : MultilineLiteralWithQuoteTokensAstQuoteHandler(
  tokens.literalType,
  tokens.openingQuoteType,
  tokens.closingQuoteType
)
