// Stand-in for Fleet's syntax tree walking functions, in both the top-level and the extension call form.
package fleet.com.jetbrains.lang.syntax

/** The node itself, then its parents up to the root. */
fun ancestors(node: SyntaxNode): Sequence<SyntaxNode> = generateSequence(node) { it.parent() }

fun SyntaxNode.ancestorWithType(type: Any): SyntaxNode? = ancestors(this).firstOrNull { it.type == type }
