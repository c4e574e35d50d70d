/*
 * Indents child lines of a Swift node by one extra indent level when the line begins after the
 * node's last `=`, and by no extra level otherwise.
 */
package fleet.mercury.frontend

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.findLastChild
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.Indent
import fleet.frontend.lang.NodeIndentAspect

internal object EqIndentNode : NodeIndentAspect {
  override val showGuide: Boolean = false

  override fun indentForChild(
    parent: SyntaxNode,
    child: SyntaxNode?,
    lineStart: Long,
    text: Text,
    path: FileAddress?,
    editorConfig: EditorConfigs
  ): Indent {
    // lines starting after the last `=` get one extra indent level
    val eqOffset = parent.findLastChild(SwiftParserTypes.EQUAL)?.startOffset
    // The `=` must start strictly before the line. For example, `=` at offset 6 and a line
    // starting at offset 10 gives the editor-config indent size. A line at offset 6 or earlier, or
    // a node with no `=`, gives 0.
    val indent = if (eqOffset != null && eqOffset < lineStart) {
      editorConfig.indentSize(path)
    }
    else {
      0
    }
    // The chosen amount is passed as the extra indent to the `Indent` factory, together with the
    // parent node and the text.
    return Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, indent)
  }
}
