/*
 * Supplies the right-angle Swift brace as a brace aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure8 : () -> BraceNodeAspect {
	override fun invoke(): BraceNodeAspect = SwiftBrace.RAngle
}
