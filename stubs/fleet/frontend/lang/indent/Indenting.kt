// Stand-in for Fleet's indenting of a document: its language's indenter, the re-indenting of lines, and the structural
// indent that the node indent aspects give a line.
package fleet.frontend.lang.indent

import andel.editor.Caret
import andel.editor.MutableDocument
import andel.editor.TransientEditor
import andel.operation.Operation
import andel.text.Text
import fleet.api.FileAddress
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.NodeIndentAspect
import fleet.frontend.lang.getAspectMap
import fleet.frontend.lang.lineIndent

fun MutableDocument.getIndenter(): Indenter? = contributions("indenter").lastOrNull() as Indenter?

/** Replaces the spaces and tabs that start the line at [lineStart] with [indent]; a caret in them goes after it. */
fun MutableDocument.setLineIndent(lineStart: Long, indent: String) {
  val old = text.substring(lineStart, lineStart + lineIndent(text, text.lineNumber(lineStart)))
  val caretInIndent = caret.offset in lineStart..lineStart + old.length
  if (old != indent) edit(Operation.replaceAt(lineStart, old, indent, text.charsCount()))
  if (caretInIndent) caret = Caret(lineStart + indent.length)
}

/** Indents the lines from the one holding [from] to the one holding [to] again, with the document's indenter. */
suspend fun TransientEditor.indentLinesInRange(from: Long, to: Long) {
  val indenter = document.getIndenter() ?: return
  for (line in document.text.lineNumber(from)..document.text.lineNumber(to)) {
    val root = getActualAST()?.root() ?: return
    val lineStart = document.text.lineStartOffset(line)
    val indent = indenter.indent(lineStart, root, document.text, document.path, document.editorConfigs, IndentingMode.ADJUST_ON_ENTER)?.indent
    if (indent != null) document.setLineIndent(lineStart, indent)
  }
}

/** The column that the indent aspect of the nearest ancestor having one gives the first node of the line at [lineStart]. */
fun structuralIndent(root: SyntaxNode, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Int {
  val aspects = getAspectMap(NodeIndentAspect)
  var child = nodeStartingFromTheLine(text.lineNumber(lineStart), root, text)
  while (true) {
    val parent = child.parent() ?: return 0
    aspects[parent.type]?.let { return it.indentForChild(parent, child, lineStart, text, path, editorConfig).column }
    child = parent
  }
}
