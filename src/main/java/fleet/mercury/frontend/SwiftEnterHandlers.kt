/*
 * Registers the Swift enter-key handlers under swiftId with one enterHandlers call: a closure
 * handler and an unmatched-brace handler, brace-pair adapters for curly, round, square and angle
 * brackets, close-quote and quote handlers for string and regex literals, and three comment
 * handlers.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.enterHandlers
import fleet.frontend.lang.enterHandler.BraceHandlerAdapter
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.frontend.util.SwiftQuoteTokens
import fleet.com.jetbrains.swift.SwiftParserTypes

private const val NEW_LINE = "\n"

fun ContributionScope.registerSwiftEnterHandlers() {
  // The handlers go in as one argument list in this order. Each close-quote handler gets a single
  // token set. Every quote handler takes two token sets, and the second is always the multiline
  // set of the same literal kind, string or regex.
  enterHandlers(
    swiftId,
    SwiftClosureEnterHandler(),
    SwiftEnterAfterUnmatchedBraceHandler(),
    // { }
    BraceHandlerAdapter(SwiftParserTypes.L_CURLY, SwiftParserTypes.R_CURLY),
    // ( )
    BraceHandlerAdapter(SwiftParserTypes.L_PAREN, SwiftParserTypes.R_PAREN),
    // [ ]
    BraceHandlerAdapter(SwiftParserTypes.L_BRACKET, SwiftParserTypes.R_BRACKET),
    // < >
    BraceHandlerAdapter(SwiftParserTypes.LESS, SwiftParserTypes.MORE),
    SwiftCloseQuoteEnterHandler(SwiftQuoteTokens.StringTokens),
    SwiftCloseQuoteEnterHandler(SwiftQuoteTokens.MultilineStringTokens),
    SwiftCloseQuoteEnterHandler(SwiftQuoteTokens.EscapedRegexTokens),
    SwiftCloseQuoteEnterHandler(SwiftQuoteTokens.MultilineRegexTokens),
    //single-line string literal
    SwiftQuoteEnterHandler(SwiftQuoteTokens.StringTokens, SwiftQuoteTokens.MultilineStringTokens),
    //multi-line string literal
    SwiftMultilineQuoteEnterHandler(SwiftQuoteTokens.MultilineStringTokens, SwiftQuoteTokens.MultilineStringTokens),
    //regex literal
    SwiftQuoteEnterHandler(SwiftQuoteTokens.RegexTokens, SwiftQuoteTokens.MultilineRegexTokens),
    //multi-line regex literal
    SwiftMultilineQuoteEnterHandler(SwiftQuoteTokens.EscapedRegexTokens, SwiftQuoteTokens.MultilineRegexTokens),
    SwiftDocumentationLineCommentEnterHandler(),
    SwiftLineCommentEnterHandler(),
    SwiftBlockCommentEnterHandler(),
  )
}
