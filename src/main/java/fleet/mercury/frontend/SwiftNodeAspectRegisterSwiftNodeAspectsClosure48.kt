/*
 * Supplies the Class Swift type declaration as a presentable node aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure48 : () -> PresentableNodeAspect {
	override fun invoke(): PresentableNodeAspect = SwiftDeclaration.Type.Class
}
