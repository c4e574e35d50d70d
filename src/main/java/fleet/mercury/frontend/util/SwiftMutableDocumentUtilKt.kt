/*
 * Offers offset-to-line helpers and indentation inserts for a MutableDocument. The indent is
 * either a fixed number of spaces or one computed by the language indenter.
 */
package fleet.mercury.frontend.util

import andel.editor.MutableDocument
import andel.operation.Operation
import andel.text.Line
import andel.text.line
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.getFileAddress
import fleet.frontend.editor.editorconfig.getTypingSettings
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.indent.getIndenter

internal fun MutableDocument.getLineNumber(offset: Long): Line {
  // The Long offset is narrowed to Int before the line lookup.
  return text.view().lineAt(offset.toInt())
}

internal fun MutableDocument.getLineRelativeOffset(offset: Long): Int {
  val openLineNumber = getLineNumber(offset)
  val openLineOffset = text.view().lineStartOffset(openLineNumber.line)
  // For example, a line starting at 40 and an offset of 47 give 7.
  return offset.toInt() - openLineOffset
}

private const val INDENT_SPACE = ' '

internal fun MutableDocument.insertIndent(offset: Long, indent: Int) {
  insertIndented("", offset, indent)
}

internal fun MutableDocument.insertIndented(text: String, offset: Long, indent: Int) {
  // The array starts as all spaces and the text is copied to its front. So the spaces follow the
  // text: "ab" with indent 3 gives "ab   ".
  val indentedText = CharArray(text.length + indent) { INDENT_SPACE }
  for (i in text.indices) {
    indentedText[i] = text[i]
  }
  // The document's current length is passed so the operation covers the whole text.
  edit(Operation.insertAt(offset, String(indentedText), this.text.charsCount()))
}

internal fun MutableDocument.editWithAutoIndentAt(
  offset: Long,
  root: SyntaxNode,
  mode: IndentingMode = IndentingMode.ADJUST_ON_ENTER,
) {
  // The result is null when no indenter exists or it gives no indent, and then nothing is
  // inserted.
  val indentAtOffset = getIndenter()?.indent(offset, root, this.text, getFileAddress(), getTypingSettings(), mode)?.indent
  if (indentAtOffset != null) {
    edit(Operation.insertAt(offset, indentAtOffset, text.charsCount()))
  }
}
