/*
 * Supplies the right-bracket Swift brace as a brace aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure6 : () -> BraceNodeAspect {
	override fun invoke(): BraceNodeAspect = SwiftBrace.RBracket
}
