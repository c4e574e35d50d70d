/*
 * Before a typed character is handled in a Swift editor, this deletes a template placeholder
 * around the caret so that the typed text replaces it. It starts from the leaf at the caret and
 * widens left and right to the nearest non-template leaves. If a template leaf lies in that span,
 * the span is deleted. It still returns false, so the original handler and the after hook run on
 * the edited document.
 */
package fleet.mercury.frontend

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.operation.Operation

import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.mercury.frontend.util.isSwiftTemplate

internal object SwiftTemplateTypingHandler : SwiftTypingHandler(SwiftTypingHandlerPriority.Template) {
  override fun isApplicableForSwiftLanguage(editor: MutableEditor, typedChar: Char): Boolean = true

  override suspend fun TransientEditor.handleBeforeOriginal(
    caret: Caret,
    typedChar: Char,
    ast: AST<*>,
  ): Boolean {
    val caretOffset = caret.offset
    val root = ast.root()
    // When no leaf is found at caretOffset, such as with the caret at the document end, the leaf
    // one character back is used; if neither exists, nothing changes.
    val caretLeaf = root.leafByOffset(caretOffset) ?: root.leafByOffset(caretOffset - 1) ?: return false

    val leftNonTemplate = caretLeaf
      .sequenceLeft(includeSelf = true)
      .firstNotTemplateOrNull()

    val rightNonTemplate = caretLeaf
      .sequenceRight(includeSelf = false)
      .firstNotTemplateOrNull()

    // The span runs from the end of the left non-template leaf to the start of the right one. When
    // one side is missing, that side is bounded by the caret leaf's edge or the caret, whichever
    // lies further out.
    val (templateStart, templateEnd) = when {
        leftNonTemplate != null && rightNonTemplate != null -> {
          Pair(leftNonTemplate.endOffset, rightNonTemplate.startOffset)
        }
        leftNonTemplate != null -> {
          Pair(leftNonTemplate.endOffset, maxOf(caretLeaf.endOffset, caret.offset))
        }
        rightNonTemplate != null -> {
          Pair(minOf(caretLeaf.startOffset, caret.offset), rightNonTemplate.startOffset)
        }
        else -> {
          return false
        }
    }
    if (!root.isSwiftTemplateInRange(templateStart, templateEnd)) {
      return false
    }
    val deleteRangeOp = Operation.deleteAt(
      position = templateStart,
      text = document.text.substring(templateStart, templateEnd),
      charCount = document.text.charsCount(),
    )
    document.edit(deleteRangeOp)

    // Returning false keeps the normal typing path, so the character is still inserted after the
    // deletion.
    return false
  }

  private fun SyntaxNode.isSwiftTemplateInRange(start: Long, end: Long): Boolean {
    val startLeaf = leafByOffset(start) ?: return false
    // This scans leaves from start while they begin at or before end; any template leaf among them
    // confirms the span.
    return startLeaf.sequenceRight(includeSelf = true)
      .takeWhile { it.startOffset <= end }
      .any { it.isSwiftTemplate() }
  }

  private fun Sequence<SyntaxNode>.firstNotTemplateOrNull(): SyntaxNode? {
    return firstOrNull { !it.isSwiftTemplate() }
  }
}
