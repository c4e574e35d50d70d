/*
 * Supplies the Typealias Swift declaration as a presentable node aspect when invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure45 : () -> PresentableNodeAspect {
	override fun invoke(): PresentableNodeAspect = SwiftDeclaration.Typealias
}
