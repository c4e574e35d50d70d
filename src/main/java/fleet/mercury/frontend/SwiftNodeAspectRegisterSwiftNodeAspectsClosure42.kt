/*
 * Stateless factory whose every call yields SwiftDeclaration.Function typed as a
 * PresentableNodeAspect.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure42 : () -> PresentableNodeAspect {
  override fun invoke() : PresentableNodeAspect = SwiftDeclaration.Function
}
