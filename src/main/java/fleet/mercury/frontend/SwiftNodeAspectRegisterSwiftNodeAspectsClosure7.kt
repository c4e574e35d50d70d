/*
 * Supplies the left-angle Swift brace as a brace aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.BraceNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure7 : () -> BraceNodeAspect {
	override fun invoke(): BraceNodeAspect = SwiftBrace.LAngle
}
