/*
 * Stateless factory whose every call yields SwiftDeclaration.Macro as a PresentableNodeAspect.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.PresentableNodeAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure39 : () -> PresentableNodeAspect {
  override fun invoke() : PresentableNodeAspect = SwiftDeclaration.Macro
}
