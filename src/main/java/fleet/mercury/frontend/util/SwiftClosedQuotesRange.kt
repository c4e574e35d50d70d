package fleet.mercury.frontend.util

import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal data class SwiftClosedQuotesRange(
  val openQuote: SyntaxNode,
  val closeQuote: SyntaxNode,
)
