/*
 * Function object that moves a position back past whitespace and comments by calling
 * moveBeforeSkipWhitespaceOrComment.
 */
package fleet.mercury.frontend

import fleet.com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition

internal object SwiftIndenterBeforeIgnoringWhiteSpaceOrCommentClosure : (SemanticEditorPosition) -> Unit {
  override operator fun invoke(position: SemanticEditorPosition) {
    moveBeforeSkipWhitespaceOrComment(position)
  }
}
