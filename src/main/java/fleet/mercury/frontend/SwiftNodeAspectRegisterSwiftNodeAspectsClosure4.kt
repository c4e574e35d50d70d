/*
 * Stateless factory that returns SwiftBrace.RParen as a BraceNodeAspect on every call.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure4 : () -> BraceNodeAspect {
  override fun invoke() : BraceNodeAspect = SwiftBrace.RParen
}
