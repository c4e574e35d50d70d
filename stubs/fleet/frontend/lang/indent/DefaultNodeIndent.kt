// Stand-in for Fleet's default node indentation and the line helpers of the structural indenter.
package fleet.frontend.lang.indent

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.Indent
import fleet.frontend.lang.NodeIndentAspect
import fleet.frontend.lang.lineIndent

/** Children keep the indent of the line where their parent starts. */
object DefaultNodeIndent : NodeIndentAspect {
  override val showGuide: Boolean get() = false

  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent =
    Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, 0)
}

fun nodeStartLine(node: SyntaxNode, text: Text): Int = text.lineNumber(node.startOffset)

/** The outermost node below [root] that starts where the text of [line] starts. */
fun nodeStartingFromTheLine(line: Int, root: SyntaxNode, text: Text): SyntaxNode {
  val start = text.lineStartOffset(line) + lineIndent(text, line)
  var node = root.leafByOffset(start) ?: return root
  while (true) {
    val parent = node.parent() ?: return node
    if (parent === root || parent.startOffset != start) return node
    node = parent
  }
}
