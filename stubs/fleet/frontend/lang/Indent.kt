// Stand-in for Fleet's structural indentation: the indent a node asks for its children, as a column, and the base
// node indent kinds (brace blocks, lists, binary expressions).
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.indent.DefaultNodeIndent

class Indent(val column: Int) {
  companion object {
    /** The column of [anchor], plus [indent]. */
    fun createIndent(editorConfig: EditorConfigs, path: FileAddress?, anchor: SyntaxNode, text: Text, indent: Int = 0): Indent =
      Indent((anchor.startOffset - text.lineStartOffset(text.lineNumber(anchor.startOffset))).toInt() + indent)

    /** The indent of the line where [node] starts, plus [indent]. */
    fun createIndentRelativeLineStart(editorConfig: EditorConfigs, path: FileAddress?, node: SyntaxNode, text: Text, indent: Int): Indent =
      Indent(lineIndent(text, text.lineNumber(node.startOffset)) + indent)
  }
}

internal fun lineIndent(text: Text, line: Int): Int {
  val chars = text.charSequence()
  var offset = text.lineStartOffset(line).toInt()
  val start = offset
  while (offset < chars.length && (chars[offset] == ' ' || chars[offset] == '\t')) offset++
  return offset - start
}

/** Whether [node] is the first thing on its line. */
fun opensLine(node: SyntaxNode, text: Text): Boolean {
  val line = text.lineNumber(node.startOffset)
  return text.lineStartOffset(line) + lineIndent(text, line) == node.startOffset
}

interface NodeIndentAspect {
  val showGuide: Boolean
  fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent

  companion object Id : AspectId<NodeIndentAspect>("indent")
}

/** Children after the opening brace are one level deeper than the line of the construct; the closing brace is not. */
open class BaseBraceBlock(val lBrace: Any, val rBrace: Any, val springTable: Boolean) : NodeIndentAspect {
  override val showGuide: Boolean get() = true

  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent {
    val opening = parent.children().firstOrNull { it.type == lBrace }
    val inside = opening != null && (child == null || child.startOffset > opening.startOffset) && child?.type != rBrace
    return Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, if (inside) editorConfig.indentSize(path) else 0)
  }
}

open class ListBlock(
  val name: String,
  val lBrace: Any,
  val rBrace: Any,
  override val showGuide: Boolean,
  val comma: Any,
  val isAlignParensListEnd: (EditorConfigs, FileAddress?) -> Boolean,
  val isProperChild: (SyntaxNode) -> Boolean,
) : NodeIndentAspect {
  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent =
    Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, if (child?.type == rBrace) 0 else editorConfig.indentSize(path))
}

open class BinaryExpression(
  val name: String,
  val isProperChild: (SyntaxNode) -> Boolean,
  val isAlign: (EditorConfigs, FileAddress?) -> Boolean,
) : NodeIndentAspect {
  override val showGuide: Boolean get() = false

  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent =
    DefaultNodeIndent.indentForChild(parent, child, lineStart, text, path, editorConfig)
}
