/*
 * Sets the base indentation rule for bracketed, comma-separated Swift lists, where comments and
 * whitespace never count as list elements. A child line aligns to the first element when that
 * element began on an earlier line and the alignment setting is on. Otherwise it is indented from
 * the parent's line start by the continuation or normal indent size.
 */
package fleet.mercury.frontend

import andel.text.Text

import fleet.api.FileAddress
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.continuationIndentSize
import fleet.frontend.editor.editorconfig.indentSize
import fleet.frontend.lang.Indent
import fleet.frontend.lang.ListBlock

abstract class SwiftListBlock(
  elementType: IElementType,
  lBrace: Any,
  rBrace: Any,
  showGuide: Boolean,
  comma: Any,
  isAlignParensListEnd: (EditorConfigs, FileAddress?) -> Boolean,
  private val isContinuationIndent: (EditorConfigs, FileAddress?) -> Boolean,
) : ListBlock(
  elementType.toString(), lBrace, rBrace, showGuide, comma, isAlignParensListEnd,
  isProperChild = { !SwiftTokenTypes.COMMENTS_WHITESPACES.contains(it.type as? IElementType) }
) {
  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent {
    // The opening brace and any comment or whitespace token are skipped when choosing the
    // alignment anchor.
    val firstChildAnchor = parent.children().firstOrNull {
      it.type != lBrace && isProperChild(it)
    }
    // Requiring startOffset < lineStart means the anchor already sits before the line being
    // indented.
    if (firstChildAnchor != null && firstChildAnchor.startOffset < lineStart && isAlignParensListEnd(editorConfig, path)) {
      return Indent.createIndent(editorConfig, path, firstChildAnchor, text)
    }
    return Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, indent = if (isContinuationIndent(editorConfig, path)) {
      editorConfig.continuationIndentSize(path)
    }
    else {
      editorConfig.indentSize(path)
    })
  }
}
