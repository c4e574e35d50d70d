/*
 * Factory that constructs a separate SwiftBraceBlock each time it is invoked.
 */
package fleet.mercury.frontend

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure29 : () -> SwiftBraceBlock {
  override fun invoke() : SwiftBraceBlock = SwiftBraceBlock()
}
