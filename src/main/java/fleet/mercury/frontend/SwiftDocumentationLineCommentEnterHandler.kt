package fleet.mercury.frontend

import andel.editor.TransientDocument
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.mercury.frontend.util.isDocComment

internal class SwiftDocumentationLineCommentEnterHandler : SwiftCommentEnterHandler("///") {
  /**
   * Continues "///" only when Enter splits a doc comment inline, not when the caret already sits
   * on a fresh line.
   */
  override fun TransientDocument.isApplicable(element: SyntaxNode, offset: Long): Boolean {
    if (!element.isDocComment()) return false

    // If separator was added to new line, it has to contain only whitespaces and at least one new line.
    // Otherwise we know that separator was added inline.
    val line = text.lineAtCharOffset(offset, true).asCharSequence()
    val isCaretOnNewLineAfterComment = line.all { it.isWhitespace() } && line.any { it == '\n' }

    return !isCaretOnNewLineAfterComment
  }
}
