/*
 * Predicate accepting a node whose type, cast to IElementType, belongs to the initializer's
 * FAILABLE_INIT_MARK set; a failed cast is checked as null.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object SwiftSyntaxNodePresentationBuilderCallableDeclarationInitializerAppendFailableInitMarkMarkClosure1x1 : (SyntaxNode) -> Boolean {

  override fun invoke(node: SyntaxNode): Boolean {
    return SwiftSyntaxNodePresentationBuilder.CallableDeclaration.Initializer.FAILABLE_INIT_MARK.contains(node.type as? IElementType)
  }
}
