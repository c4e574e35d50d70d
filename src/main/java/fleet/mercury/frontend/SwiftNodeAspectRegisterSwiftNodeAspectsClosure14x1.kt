/*
 * Singleton supplier that produces a SwiftNoIndent() indent aspect each time it is invoked.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.NodeIndentAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure14x1 : () -> NodeIndentAspect {
  override fun invoke(): NodeIndentAspect = SwiftNoIndent()
}
