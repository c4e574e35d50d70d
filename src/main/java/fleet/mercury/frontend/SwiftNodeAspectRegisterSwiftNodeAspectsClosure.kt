/*
 * Singleton supplier that returns SwiftBrace.LBrace whenever a brace node aspect is requested.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure : () -> BraceNodeAspect {
  override fun invoke(): BraceNodeAspect = SwiftBrace.LBrace
}
