/*
 * Computes the indentation of lines inside a Swift curly-brace block. When the block has an
 * opening `{` and the line is empty or lies after it, the indent is measured from an anchor. Other
 * lines fall back to the default node indent.
 */
package fleet.mercury.frontend

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.Indent
import fleet.frontend.lang.indent.DefaultNodeIndent
import fleet.frontend.lang.indent.nodeStartLine
import fleet.frontend.lang.indent.nodeStartingFromTheLine
import fleet.frontend.lang.opensLine

internal class SwiftBraceBlock : BaseBraceBlock(
  lBrace = SwiftParserTypes.L_CURLY,
  rBrace = SwiftParserTypes.R_CURLY,
  springTable = true
) {
  override fun indentForChild(
    parent: SyntaxNode,
    child: SyntaxNode?,
    lineStart: Long,
    text: Text,
    path: FileAddress?,
    editorConfig: EditorConfigs
  ): Indent {
    val openingBrace = children(parent).firstOrNull { it.type == lBrace }

    // A null child means the line holds no node yet, as on a fresh line typed inside the block.
    if ((openingBrace != null) && (child == null || child.startOffset > openingBrace.startOffset)) {
      // When opensLine is false for the brace, the anchor becomes the node that starts the
      // parent's first line, so the block indents from that line's start.
      val openingAnchor = if (!opensLine(openingBrace, text = text)) {
        nodeStartingFromTheLine(nodeStartLine(parent, text = text), ancestors(parent).last(), text)
      }
      else openingBrace

      // The closing `}` lines up with the anchor, while any other child gets one indentSize more,
      // e.g. 4 columns with an indent size of 4.
      return when (child?.type) {
        rBrace -> Indent.createIndent(editorConfig, path, openingAnchor, text)
        else -> Indent.createIndent(editorConfig, path, openingAnchor, text, indentSize(editorConfig, path))
      }
    }

    return DefaultNodeIndent.indentForChild(parent, child, lineStart, text, path, editorConfig)
  }
}
