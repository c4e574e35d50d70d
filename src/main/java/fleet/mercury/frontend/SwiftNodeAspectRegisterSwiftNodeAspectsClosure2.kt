/*
 * Stateless factory that returns SwiftBrace.RBrace as a BraceNodeAspect on every call.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure2 : () -> BraceNodeAspect {
  override fun invoke() : BraceNodeAspect = SwiftBrace.RBrace
}
