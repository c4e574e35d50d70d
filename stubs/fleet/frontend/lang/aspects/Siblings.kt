// Stand-in for Fleet's aspect-aware sibling walking.
package fleet.frontend.lang.aspects

import fleet.com.jetbrains.lang.syntax.SyntaxNode

fun prevSiblingSkipWhitespaces(node: SyntaxNode, whitespaceAspects: Map<Any, *>): SyntaxNode? =
  generateSequence(node.prevSibling()) { it.prevSibling() }.firstOrNull { it.type !in whitespaceAspects }
