/*
 * Stateless factory whose every call yields SwiftDeclaration.Initializer typed as a
 * PresentableNodeAspect.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure40 : () -> PresentableNodeAspect {
  override fun invoke() : PresentableNodeAspect = SwiftDeclaration.Initializer
}
