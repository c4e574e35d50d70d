// Stand-in for IntelliJ's PsiBuilder implementation: hands out the significant tokens, records the markers a parser
// completes, and turns them into a tree of SyntaxNodes. Markers leave whitespace and comments at their edges outside.
package fleet.lang.intellij.common

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode

class LexedToken(val type: IElementType, val start: Int, val end: Int)

internal class MarkerPsiBuilder(
  override val originalText: CharSequence,
  private val tokens: List<LexedToken>,
  private val skippedTokens: TokenSet,
) : PsiBuilder {
  private var index = 0
  private val production = mutableListOf<MarkerImpl>()
  private var doneCount = 0

  private fun skipWhitespace() {
    while (index < tokens.size && tokens[index].type in skippedTokens) index++
  }

  override val tokenType: IElementType? get() = skipWhitespace().let { tokens.getOrNull(index)?.type }
  override val tokenText: String? get() = skipWhitespace().let { tokens.getOrNull(index)?.let { originalText.substring(it.start, it.end) } }
  override val currentOffset: Int get() = skipWhitespace().let { tokens.getOrNull(index)?.start ?: originalText.length }

  override fun rawLookup(steps: Int): IElementType? = skipWhitespace().let { tokens.getOrNull(index + steps)?.type }

  override fun rawTokenTypeStart(steps: Int): Int = skipWhitespace().let { offset(index + steps) }

  override fun advanceLexer() {
    skipWhitespace()
    if (index < tokens.size) index++
  }

  override fun eof(): Boolean = tokenType == null

  override fun lookAhead(steps: Int): IElementType? {
    skipWhitespace()
    var i = index
    var left = steps
    while (i < tokens.size) {
      if (tokens[i].type !in skippedTokens) {
        if (left == 0) return tokens[i].type
        left--
      }
      i++
    }
    return null
  }

  override fun mark(): PsiBuilder.Marker {
    skipWhitespace()
    return MarkerImpl(index).also { production += it }
  }

  override fun error(message: String) {
    mark().error(message)
  }

  private inner class MarkerImpl(var start: Int) : PsiBuilder.Marker {
    var end = -1
    var type: IElementType? = null
    var order = 0

    override fun precede(): PsiBuilder.Marker = MarkerImpl(start).also { production.add(production.indexOf(this), it) }

    override fun done(type: IElementType) {
      var end = index
      while (end > start && tokens[end - 1].type in skippedTokens) end--
      this.end = end
      this.type = type
      order = ++doneCount
    }

    override fun drop() {
      production.remove(this)
    }

    override fun rollbackTo() {
      index = start
      val at = production.indexOf(this)
      while (production.size > at) production.removeAt(production.size - 1)
    }

    /**
     * The message is dropped, and the marker is just done as an ERROR_ELEMENT, whereas IntelliJ
     * keeps the message as the error element's description.
     */
    override fun error(message: String) = done(TokenType.ERROR_ELEMENT)
  }

  fun buildTree(): SyntaxNode {
    // Markers that cover no token are left out, except the last one done (the root), while
    // IntelliJ keeps zero-length nodes, such as the empty error element that error(message) adds
    // at the current token.
    val done = production.filter { it.type != null && it.end > it.start || it.order == doneCount }
    val root = done.first { it.order == doneCount }
    root.start = 0
    root.end = tokens.size
    val sorted = done.sortedWith(compareBy<MarkerImpl>({ it.start }, { -it.end }, { -it.order }))
    var next = 1
    fun build(marker: MarkerImpl): TreeSyntaxNode {
      val node = TreeSyntaxNode(marker.type!!, originalText, offset(marker.start), endOffset(marker))
      var token = marker.start
      while (next < sorted.size && sorted[next].start < marker.end && sorted[next].end <= marker.end) {
        val child = sorted[next++]
        while (token < child.start) node.add(leaf(token++))
        node.add(build(child))
        token = child.end
      }
      while (token < marker.end) node.add(leaf(token++))
      return node
    }
    return build(root)
  }

  private fun offset(tokenIndex: Int): Int = if (tokenIndex < 0) 0 else tokens.getOrNull(tokenIndex)?.start ?: originalText.length

  private fun endOffset(marker: MarkerImpl): Int = if (marker.end > marker.start) tokens[marker.end - 1].end else offset(marker.start)

  private fun leaf(tokenIndex: Int): TreeSyntaxNode =
    tokens[tokenIndex].let { TreeSyntaxNode(it.type, originalText, it.start, it.end) }
}

/** A node of the tree built from the markers: its text is a slice of the parsed text. */
class TreeSyntaxNode(
  override val type: IElementType,
  private val source: CharSequence,
  private val start: Int,
  private val end: Int,
) : SyntaxNode {
  private var parent: TreeSyntaxNode? = null
  private var indexInParent = 0
  private val children = mutableListOf<TreeSyntaxNode>()

  internal fun add(child: TreeSyntaxNode) {
    child.parent = this
    child.indexInParent = children.size
    children += child
  }

  override val text: CharSequence get() = source.subSequence(start, end)
  override val startOffset: Long get() = start.toLong()
  override val endOffset: Long get() = end.toLong()
  override fun parent(): SyntaxNode? = parent
  override fun firstChild(): SyntaxNode? = children.firstOrNull()
  override fun lastChild(): SyntaxNode? = children.lastOrNull()
  override fun prevSibling(): SyntaxNode? = parent?.children?.getOrNull(indexInParent - 1)
  override fun nextSibling(): SyntaxNode? = parent?.children?.getOrNull(indexInParent + 1)
  override fun toString(): String = "$type[$start,$end)"
}
