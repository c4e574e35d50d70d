/*
 * Adapts swiftNodeHighlighter to a (SyntaxNode) -> TextAttributesKey? value and returns its result
 * as is, including null.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.mercury.frontend.highlighting.swiftNodeHighlighter
import noria.model.components.editor.TextAttributesKey

// Function reference to swiftNodeHighlighter
internal object MercuryPluginLoadClosure3 : (SyntaxNode) -> TextAttributesKey? {
    override fun invoke(node: SyntaxNode): TextAttributesKey? {
        return swiftNodeHighlighter(node)
    }
}
