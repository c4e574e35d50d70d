/*
 * Stateless factory that returns SwiftBrace.LParen as a BraceNodeAspect on every call.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure3 : () -> BraceNodeAspect {
  override fun invoke() : BraceNodeAspect = SwiftBrace.LParen
}
