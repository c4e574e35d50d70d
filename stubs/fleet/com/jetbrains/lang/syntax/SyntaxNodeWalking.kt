// Stand-in for Fleet's syntax tree walking functions, in both the top-level and the extension call form.
package fleet.com.jetbrains.lang.syntax

val SyntaxNode.length: Long get() = endOffset - startOffset

fun SyntaxNode.children(): Sequence<SyntaxNode> = generateSequence(firstChild()) { it.nextSibling() }

@JvmName("childrenOf")
fun children(node: SyntaxNode): Sequence<SyntaxNode> = node.children()

fun SyntaxNode.childrenBackward(): Sequence<SyntaxNode> = generateSequence(lastChild()) { it.prevSibling() }

/** The node itself, then its parents up to the root. */
fun ancestors(node: SyntaxNode): Sequence<SyntaxNode> = generateSequence(node) { it.parent() }

fun SyntaxNode.ancestorWithType(type: Any): SyntaxNode? = ancestors(this).firstOrNull { it.type == type }

fun SyntaxNode.findFirstChild(type: Any): SyntaxNode? = children().firstOrNull { it.type == type }

fun SyntaxNode.findFirstChild(predicate: (SyntaxNode) -> Boolean): SyntaxNode? = children().firstOrNull(predicate)

fun SyntaxNode.findLastChild(type: Any): SyntaxNode? = childrenBackward().firstOrNull { it.type == type }

/** The leaf with `start <= offset < end`, null at the end of the text. */
fun SyntaxNode.leafByOffset(offset: Long): SyntaxNode? {
  if (offset < startOffset || offset >= endOffset) return null
  var node = this
  while (true) {
    node = node.children().firstOrNull { offset < it.endOffset && it.endOffset > it.startOffset } ?: return node
  }
}

@JvmName("leafByOffsetIn")
fun leafByOffset(root: SyntaxNode, offset: Long): SyntaxNode? = root.leafByOffset(offset)

private fun SyntaxNode.firstLeaf(): SyntaxNode = generateSequence(this) { it.firstChild() }.last()

private fun SyntaxNode.lastLeaf(): SyntaxNode = generateSequence(this) { it.lastChild() }.last()

fun SyntaxNode.leafLeft(): SyntaxNode? =
  ancestors(this).firstNotNullOfOrNull { it.prevSibling() }?.lastLeaf()

@JvmName("leafLeftOf")
fun leafLeft(node: SyntaxNode): SyntaxNode? = node.leafLeft()

fun SyntaxNode.leafRight(): SyntaxNode? =
  ancestors(this).firstNotNullOfOrNull { it.nextSibling() }?.firstLeaf()

fun SyntaxNode.sequenceLeft(includeSelf: Boolean): Sequence<SyntaxNode> =
  generateSequence(if (includeSelf) this else leafLeft()) { it.leafLeft() }

@JvmName("sequenceLeftOf")
fun sequenceLeft(node: SyntaxNode, includeSelf: Boolean): Sequence<SyntaxNode> = node.sequenceLeft(includeSelf)

fun SyntaxNode.sequenceRight(includeSelf: Boolean): Sequence<SyntaxNode> =
  generateSequence(if (includeSelf) this else leafRight()) { it.leafRight() }

/** The first leaf after `node` (or from it, with `includeSelf`) whose type is not `skipType`. */
fun skipForward(node: SyntaxNode, skipType: Any, includeSelf: Boolean): SyntaxNode? =
  node.sequenceRight(includeSelf).firstOrNull { it.type != skipType }
