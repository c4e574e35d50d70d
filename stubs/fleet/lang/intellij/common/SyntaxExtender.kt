// Stand-in for Fleet's syntax extender: splits a leaf into finer highlighting tokens.
package fleet.lang.intellij.common

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

interface SyntaxExtender {
  fun extendLeaf(node: SyntaxNode): SyntaxNode?
}

data class HighlightingToken(val type: IElementType, val text: String, val start: Long, val end: Long)

/** A leaf standing for `tokens[index]` in place of `node`; its siblings are the other tokens. */
fun highlightingTokenNodeWalker(node: SyntaxNode, tokens: List<HighlightingToken>, index: Int): SyntaxNode =
  HighlightingTokenNode(node, tokens, index)

private class HighlightingTokenNode(
  private val node: SyntaxNode,
  private val tokens: List<HighlightingToken>,
  private val index: Int,
) : SyntaxNode {
  override val type: Any get() = tokens[index].type
  override val text: CharSequence get() = tokens[index].text
  override val startOffset: Long get() = tokens[index].start
  override val endOffset: Long get() = tokens[index].end
  override fun parent(): SyntaxNode? = node.parent()
  override fun firstChild(): SyntaxNode? = null
  override fun lastChild(): SyntaxNode? = null
  override fun prevSibling(): SyntaxNode? = if (index > 0) HighlightingTokenNode(node, tokens, index - 1) else null
  override fun nextSibling(): SyntaxNode? = if (index < tokens.size - 1) HighlightingTokenNode(node, tokens, index + 1) else null
}
