/*
 * Supplies the Variable Swift declaration as a presentable node aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure46 : () -> PresentableNodeAspect {
	override fun invoke(): PresentableNodeAspect = SwiftDeclaration.Variable
}
