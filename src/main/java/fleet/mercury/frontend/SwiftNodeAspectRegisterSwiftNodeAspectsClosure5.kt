/*
 * Supplies the left-bracket Swift brace as a brace aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure5 : () -> BraceNodeAspect {
	override fun invoke(): BraceNodeAspect = SwiftBrace.LBracket
}
