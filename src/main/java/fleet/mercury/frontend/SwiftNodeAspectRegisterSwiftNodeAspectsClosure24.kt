/*
 * Factory that constructs a separate SwiftSwitchBraceBlock each time it is invoked.
 */
package fleet.mercury.frontend

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure24 : () -> SwiftSwitchBraceBlock {
  override fun invoke() : SwiftSwitchBraceBlock = SwiftSwitchBraceBlock()
}
