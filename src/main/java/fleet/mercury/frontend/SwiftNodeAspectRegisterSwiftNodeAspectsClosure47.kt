/*
 * Supplies the Actor Swift type declaration as a presentable node aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure47 : () -> PresentableNodeAspect {
	override fun invoke(): PresentableNodeAspect = SwiftDeclaration.Type.Actor
}
