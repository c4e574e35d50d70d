/*
 * Predicate over syntax nodes that accepts a node whose type is an IElementType in
 * SwiftTokenTypes.TYPE_ELEMENTS; other node types are checked as null.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes

internal object SwiftSyntaxNodePresentationBuilderAppendArrayDictionaryTypeElementImageClosure1x1 : (SyntaxNode) -> Boolean {

  override fun invoke(node: SyntaxNode): Boolean {
    return SwiftTokenTypes.TYPE_ELEMENTS.contains(node.type as? IElementType)
  }
}
