/*
 * Function object for the dot-chain walk that steps a position back one token with moveBefore.
 */
package fleet.mercury.frontend

import fleet.com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition

internal object SwiftIndenterCreateIndentCalculatorForDotBeforeClosure : (SemanticEditorPosition) -> Unit {
  override operator fun invoke(position: SemanticEditorPosition) {
    position.moveBefore()
  }
}
