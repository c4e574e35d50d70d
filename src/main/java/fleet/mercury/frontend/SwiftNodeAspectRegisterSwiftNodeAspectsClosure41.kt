/*
 * Stateless factory whose every call yields SwiftDeclaration.Deinitializer typed as a
 * PresentableNodeAspect.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure41 : () -> PresentableNodeAspect {
  override fun invoke() : PresentableNodeAspect = SwiftDeclaration.Deinitializer
}
