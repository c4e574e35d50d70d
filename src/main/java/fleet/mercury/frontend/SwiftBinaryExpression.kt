/*
 * Gives indentation for children of Swift binary expressions. Nodes whose type is in neither the
 * comment nor the whitespace token set count as operands. Whether to align comes from
 * EditorConfigs::isAlignMultilineBinaryExpression.
 */
package fleet.mercury.frontend

import andel.text.Text

import fleet.api.FileAddress
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.findFirstChild
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.continuationIndentSize
import fleet.frontend.lang.BinaryExpression
import fleet.frontend.lang.Indent
import fleet.frontend.lang.indent.DefaultNodeIndent

internal class SwiftBinaryExpression(elementType : IElementType) : BinaryExpression(elementType.toString(), { !SwiftTokenTypes.COMMENTS_WHITESPACES.types.contains(it.type) }, EditorConfigs::isAlignMultilineBinaryExpression) {
    override fun indentForChild(
        parent: SyntaxNode,
        child: SyntaxNode?,
        lineStart: Long,
        text: Text,
        path: FileAddress?,
        editorConfig: EditorConfigs
    ): Indent {
        // Without a BINARY_OPERATOR child, the node gets the default child indent, so the
        // continuation indent below applies only once an operator is present.
        parent.findFirstChild(SwiftParserTypes.BINARY_OPERATOR) ?: return DefaultNodeIndent.indentForChild(
            parent,
            child,
            lineStart,
            text,
            path,
            editorConfig
        )

        val continuationIndent = continuationIndentSize(editorConfig, path)
        // Both branches add the continuation indent size. Alignment picks createIndent, and
        // otherwise the indent is made relative to the line start.
        return if (isAlign(editorConfig, path)) Indent.createIndent(editorConfig, path, parent, text, continuationIndent)
        else Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, continuationIndent)
    }
}
