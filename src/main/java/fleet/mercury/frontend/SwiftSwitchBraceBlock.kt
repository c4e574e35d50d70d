/*
 * Indents Swift switch bodies. Inside a switch node, whitespace children get one indent step from
 * the switch, sized by the editor config. Every other case falls back to the generic curly-brace
 * block behaviour.
 */
package fleet.mercury.frontend

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.Indent

internal class SwiftSwitchBraceBlock : BaseBraceBlock(SwiftParserTypes.L_CURLY, SwiftParserTypes.R_CURLY, true) {
  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent =
    if (parent.type == SwiftParserTypes.SWITCH_STATEMENT_OR_EXPRESSION && child?.type == TokenType.WHITE_SPACE) {
      Indent.createIndent(editorConfig, path, parent, text, indentSize(editorConfig, path))
    }
    else super.indentForChild(parent, child, lineStart, text, path, editorConfig)
}
