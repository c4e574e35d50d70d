/*
 * Predicate accepting a node whose type, cast to IElementType, is in the builder's TYPE_IDENTIFIER
 * set; failed casts are checked as null.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

internal object SwiftSyntaxNodePresentationBuilderAppendReferenceTypeElementClosure1x1 : (SyntaxNode) -> Boolean {

  override fun invoke(node: SyntaxNode): Boolean {
    return SwiftSyntaxNodePresentationBuilder.TYPE_IDENTIFIER.contains(node.type as? IElementType)
  }
}
