package fleet.mercury.frontend

import fleet.frontend.lang.enterHandler.EnterAfterUnmatchedBraceHandler

private class SwiftEnterAfterUnmatchedBraceHandler : EnterAfterUnmatchedBraceHandler<SwiftBrace>() {
  override val braces: List<SwiftBrace> = listOf(SwiftBrace.LBrace, SwiftBrace.RBrace)
}
