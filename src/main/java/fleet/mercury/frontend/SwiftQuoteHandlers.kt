/*
 * Registers four Swift quote handlers: single-line handlers for the string and regex tokens, and
 * multi-line handlers for their multi-line counterparts.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.quoteHandlers
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.frontend.util.SwiftQuoteTokens

fun ContributionScope.registerSwiftQuoteHandlers() {
  quoteHandlers(
    swiftId,
    SwiftLiteralWithQuoteTokensAstQuoteHandler(SwiftQuoteTokens.StringTokens),
    SwiftMultilineLiteralWithQuoteTokensAstQuoteHandler(SwiftQuoteTokens.MultilineStringTokens),
    SwiftLiteralWithQuoteTokensAstQuoteHandler(SwiftQuoteTokens.RegexTokens),
    SwiftMultilineLiteralWithQuoteTokensAstQuoteHandler(SwiftQuoteTokens.MultilineRegexTokens),
  )
}
