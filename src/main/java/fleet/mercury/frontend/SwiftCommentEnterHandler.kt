/*
 * Extends the Enter handling of a Swift end-of-line comment by adding the comment prefix to the
 * text after the caret, so that text remains a comment once it moves to the next line.
 * doPreprocess finds the comment around the caret through getLeafByOffset, rejects a caret at the
 * comment's start, and defers to the subclass's isApplicable. Only then does it edit the document
 * and return true.
 */
package fleet.mercury.frontend

import andel.dropLeadingWhitespace
import andel.editor.TransientDocument
import andel.editor.TransientEditor
import andel.operation.Operation
import fleet.ast.getActualAST
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.enterHandler.LineCommentEnterHandler
import fleet.mercury.frontend.util.findParent

abstract class SwiftCommentEnterHandler(private val lineCommentPrefix: String) :
  LineCommentEnterHandler(SwiftParserTypes.EOL_COMMENT, lineCommentPrefix) {

  protected abstract fun TransientDocument.isApplicable(element: SyntaxNode, offset: Long): Boolean

  private fun SyntaxNode.getLeafByOffset(offset: Long) : SyntaxNode? {
    // When no leaf is found at the caret, the character just before it is tried.
    val element = leafByOffset(offset) ?: leafByOffset(offset - 1)
    // A whitespace leaf, such as the line break after a comment, gives way to its previous
    // sibling, which may be the comment itself.
    return if (element?.type == TokenType.WHITE_SPACE) {
      element?.prevSibling()
    } else {
      element?.let { findParent(it, SwiftParserTypes.EOL_COMMENT) }
    }
  }

  override suspend fun TransientEditor.doPreprocess(): Boolean {
    val root = getActualAST()!!.root()
    val offset = currentCaret.offset
    val element = root.getLeafByOffset(offset) ?: return false

    if (element.type != SwiftParserTypes.EOL_COMMENT) {
      return false
    }

    // A split at the comment's start moves the whole comment, prefix included, so nothing needs
    // inserting.
    if (offset == element.startOffset) {
      return false
    }

    if (!document.isApplicable(element, offset)) {
      return false
    }

    val caretLine = document.text.lineAtCharOffset(offset)
    // Leading whitespace is dropped so that, for example, "   //x" is checked as "//x".
    val lineAfterCaret = dropLeadingWhitespace(caretLine.fragment(offset)).asCharSequence()

    // Make the moved text start with the comment prefix followed by a space
    if (!lineAfterCaret.startsWith(lineCommentPrefix)) {
      // With caret text "bar", "// " is inserted before it, so the new line starts with "// bar".
      val insertPosition = lineAfterCaret.fromChar
      document.edit(
        Operation.insertAt(insertPosition, "$lineCommentPrefix ", document.text.charsCount())
      )
    }
    else if (!lineAfterCaret.startsWith("$lineCommentPrefix ")) {
      // With caret text "//bar", only a space is inserted after the prefix, giving "// bar".
      val insertPosition = lineAfterCaret.fromChar + lineCommentPrefix.length
      document.edit(
        Operation.insertAt(insertPosition, " ", document.text.charsCount())
      )
    }

    return true
  }
}
