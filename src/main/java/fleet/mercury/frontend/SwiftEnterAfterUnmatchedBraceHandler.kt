/*
 * Enables generic enter-after-unmatched-brace handling for Swift, limited to the curly brace pair.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.enterHandler.EnterAfterUnmatchedBraceHandler

internal class SwiftEnterAfterUnmatchedBraceHandler : EnterAfterUnmatchedBraceHandler<SwiftBrace>() {
  override val braces: List<SwiftBrace> = listOf(SwiftBrace.LBrace, SwiftBrace.RBrace)
}
