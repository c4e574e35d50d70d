/*
 * Stateless factory that returns EqIndentNode as the NodeIndentAspect on every call.
 */
package fleet.mercury.frontend

import fleet.frontend.lang.NodeIndentAspect

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure20 : () -> NodeIndentAspect {
  override fun invoke() : NodeIndentAspect = EqIndentNode
}
