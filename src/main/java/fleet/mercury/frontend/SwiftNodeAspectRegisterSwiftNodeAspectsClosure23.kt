/*
 * Factory that constructs a separate SwiftSwitchCaseBlock each time it is invoked.
 */
package fleet.mercury.frontend

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure23 : () -> SwiftSwitchCaseBlock {
  override fun invoke() : SwiftSwitchCaseBlock = SwiftSwitchCaseBlock()
}
