/*
 * Singleton function from a syntax node to optional frontend markup: it forwards each node to
 * intellijDefaultFrontendMarkupHighlighter and returns that result unchanged, null included.
 */
package fleet.mercury.frontend

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.FrontendMarkupData
import fleet.lang.intellij.frontend.intellijDefaultFrontendMarkupHighlighter

// Function reference to intellijDefaultFrontendMarkupHighlighter
internal object MercuryPluginLoadClosure4 : (SyntaxNode) -> FrontendMarkupData? {
    override fun invoke(node: SyntaxNode): FrontendMarkupData? {
        return intellijDefaultFrontendMarkupHighlighter(node)
    }
}
