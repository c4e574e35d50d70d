/*
 * Supplies indentation, an indent guide and folding for a Swift switch case node, using the node's
 * children to build the fold region and placeholder.
 */
package fleet.mercury.frontend

import andel.text.Text
import andel.text.TextRange
import fleet.api.FileAddress
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.Indent
import fleet.frontend.lang.NodeIndentAspect

internal class SwiftSwitchCaseBlock : NodeIndentAspect, FoldableNodeAspect {
  override val showGuide: Boolean
    get() = true

  override fun foldableRegions(node: SyntaxNode): List<TextRange> {
    // The fold runs from the end of the first child to the end of the node, so the first child
    // stays visible; a node without children gives no region.
    return node.firstChild()?.let { listOf(TextRange(it.endOffset, node.endOffset)) } ?: emptyList()
  }

  override fun placeholder(node: SyntaxNode): String {
    // Shows the text of the single non-whitespace child after the first one; with zero or several
    // such children it shows "...".
    return node.children()
             .filterNot { it.type == TokenType.WHITE_SPACE }
             .drop(1).singleOrNull()?.text?.toString() ?: "..."
  }

  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent {
    // Every child gets one indent step relative to the case node, whatever the child's type or
    // line start.
    return Indent.createIndent(editorConfig, path, parent, text, indentSize(editorConfig, path))
  }
}
