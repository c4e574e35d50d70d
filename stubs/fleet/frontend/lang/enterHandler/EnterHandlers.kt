// Stand-in for Fleet's Enter handlers: the host runs each language's handlers in registration order before its plain
// Enter (the line break and the indenter's indent), then again after it.
package fleet.frontend.lang.enterHandler

import andel.editor.CaretPosition
import andel.editor.TransientEditor
import andel.editor.moveCarets
import andel.operation.Operation
import fleet.ast.getActualAST
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.frontend.lang.indent.setLineIndent

abstract class EnterHandler {
  /** Before the line break. */
  open suspend fun TransientEditor.preprocessEnter() {}

  /** After the line break and its indent, the caret at the start of the new line's text. */
  open suspend fun TransientEditor.postprocessEnter() {}
}

abstract class PreprocessingEnterHandler : EnterHandler() {
  abstract override suspend fun TransientEditor.preprocessEnter()
}

private fun TransientEditor.lineIndentAt(offset: Long): String =
  document.text.lineAtCharOffset(offset).asCharSequence().takeWhile { it == ' ' || it == '\t' }.toString()

/** The leaf that ends at [offset], spaces and tabs skipped. */
private fun SyntaxNode.leafBefore(offset: Long, chars: CharSequence): SyntaxNode? {
  var start = offset.toInt()
  while (start > 0 && (chars[start - 1] == ' ' || chars[start - 1] == '\t')) start--
  return leafByOffset(start - 1L)
}

/** Enter between an opening brace and its closing one: the closing one goes to a line of its own. */
class BraceHandlerAdapter(private val open: IElementType, private val close: IElementType) : PreprocessingEnterHandler() {
  override suspend fun TransientEditor.preprocessEnter() {
    val root = getActualAST()?.root() ?: return
    val offset = currentCaret.offset
    val chars = document.text.charSequence()
    var end = offset.toInt()
    while (end < chars.length && (chars[end] == ' ' || chars[end] == '\t')) end++
    if (root.leafBefore(offset, chars)?.type != open || root.leafByOffset(end.toLong())?.type != close) return
    document.edit(Operation.insertAt(offset, "\n" + lineIndentAt(offset), document.text.charsCount()))
  }
}

/** Enter after an opening brace when the document has more opening than closing ones: the closing one goes after the line. */
abstract class EnterAfterUnmatchedBraceHandler<B : SimpleBraceNodeAspect> : PreprocessingEnterHandler() {
  /** The opening brace, then the closing one. */
  abstract val braces: List<B>

  override suspend fun TransientEditor.preprocessEnter() {
    val root = getActualAST()?.root() ?: return
    val (open, close) = braces.map { it.nodeType }
    val offset = currentCaret.offset
    if (root.leafBefore(offset, document.text.charSequence())?.type != open) return
    val leaves = root.leafByOffset(0)?.sequenceRight(true).orEmpty()
    if (leaves.count { it.type == open } <= leaves.count { it.type == close }) return
    val line = document.text.lineAtCharOffset(offset)
    document.edit(Operation.insertAt(line.toChar, "\n" + lineIndentAt(offset) + close, document.text.charsCount()))
  }
}

/** Enter in a line comment: when [doPreprocess] says so, the new line continues it at its column, the caret after its prefix. */
abstract class LineCommentEnterHandler(private val commentType: IElementType, private val prefix: String) : EnterHandler() {
  private var commentColumn: Long? = null

  /** Whether Enter continues the comment at the caret; it may prepare the text after the caret. */
  abstract suspend fun TransientEditor.doPreprocess(): Boolean

  override suspend fun TransientEditor.preprocessEnter() {
    commentColumn = null
    if (!doPreprocess()) return
    val comment = getActualAST()?.root()?.leafByOffset(currentCaret.offset - 1)?.takeIf { it.type == commentType } ?: return
    commentColumn = comment.startOffset - document.text.lineAtCharOffset(comment.startOffset).fromChar
  }

  override suspend fun TransientEditor.postprocessEnter() {
    val column = commentColumn ?: return
    commentColumn = null
    document.setLineIndent(document.text.lineAtCharOffset(currentCaret.offset).fromChar, " ".repeat(column.toInt()))
    val offset = currentCaret.offset
    if (document.text.charSequence().startsWith("$prefix ", offset.toInt())) {
      moveCarets(listOf(currentCaret.move(CaretPosition(offset + prefix.length + 1))))
    }
  }
}
