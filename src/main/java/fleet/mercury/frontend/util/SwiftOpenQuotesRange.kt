/*
 * Holds an opening quote node and its optional last content node.
 */
package fleet.mercury.frontend.util

import fleet.com.jetbrains.lang.syntax.SyntaxNode

data class SwiftOpenQuotesRange(val openQuote: SyntaxNode, val lastContent: SyntaxNode?)
