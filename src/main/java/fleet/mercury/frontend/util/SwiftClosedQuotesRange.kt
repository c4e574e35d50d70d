/*
 * Groups an opening and a closing quote node into one comparable value.
 */
package fleet.mercury.frontend.util

import fleet.com.jetbrains.lang.syntax.SyntaxNode

data class SwiftClosedQuotesRange(
  val openQuote: SyntaxNode,
  val closeQuote: SyntaxNode,
)
