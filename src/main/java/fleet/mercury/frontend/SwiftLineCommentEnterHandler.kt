/*
 * Decides, for Swift line comments, whether Enter gets special comment handling: doc comments are
 * excluded.
 */
package fleet.mercury.frontend

import andel.editor.TransientDocument

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.mercury.frontend.util.isDocComment

class SwiftLineCommentEnterHandler : SwiftCommentEnterHandler("//") {
  override fun TransientDocument.isApplicable(element: SyntaxNode, offset: Long): Boolean {
    if (element.isDocComment()) return false

    val line = text.lineAtCharOffset(offset)
    val containsOnlyWhitespacesAfterCaret = line.fragment(
      offset
    ).asCharSequence().all {
      it.isWhitespace()
    }
    // Applicable only when non-whitespace text follows the caret; a caret at line end yields
    // false.
    return !containsOnlyWhitespacesAfterCaret
  }
}
