/*
 * Factory that constructs a separate SwiftBraceBlock each time it is invoked.
 */
package fleet.mercury.frontend

internal object SwiftNodeAspectRegisterSwiftNodeAspectsClosure25 : () -> SwiftBraceBlock {
  override fun invoke() : SwiftBraceBlock = SwiftBraceBlock()
}
