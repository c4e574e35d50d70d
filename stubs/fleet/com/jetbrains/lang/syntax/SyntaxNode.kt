// Stand-in for Fleet's syntax tree node: a typed text range with parent, children and siblings.
package fleet.com.jetbrains.lang.syntax

interface SyntaxNode {
  val type: Any
  val text: CharSequence
  val startOffset: Long
  val endOffset: Long
  fun parent(): SyntaxNode?
  fun firstChild(): SyntaxNode?
  fun lastChild(): SyntaxNode?
  fun prevSibling(): SyntaxNode?
  fun nextSibling(): SyntaxNode?
}
