package fleet.mercury.frontend

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.lang.Indent
import fleet.frontend.lang.NodeIndentAspect

// Children stay at the column of the node, as the code in `#if` blocks does.
internal class SwiftNoIndent : NodeIndentAspect {
  override val showGuide: Boolean = false

  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent =
    Indent.createIndent(editorConfig, path, parent, text)
}
