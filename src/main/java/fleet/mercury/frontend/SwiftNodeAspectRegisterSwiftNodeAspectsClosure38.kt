/*
 * Stateless factory whose every call yields SwiftDeclaration.PrecedenceGroup typed as a
 * PresentableNodeAspect.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure38 : () -> PresentableNodeAspect {
  override fun invoke() : PresentableNodeAspect = SwiftDeclaration.PrecedenceGroup
}
