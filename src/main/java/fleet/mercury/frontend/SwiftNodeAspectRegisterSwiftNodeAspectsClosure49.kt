/*
 * Supplies the Enum Swift type declaration as a presentable node aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure49 : () -> PresentableNodeAspect {
	override fun invoke(): PresentableNodeAspect = SwiftDeclaration.Type.Enum
}
