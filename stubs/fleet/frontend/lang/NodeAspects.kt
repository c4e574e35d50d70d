// Stand-in for Fleet's node aspects: behaviour registered per syntax node type (braces, folding, presentation in the
// structure view, words, comments, whitespace, indentation), looked up by the aspect's id.
package fleet.frontend.lang

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import andel.text.TextRange
import noria.model.ThemeKey
import noria.model.components.editor.SuggestClosing

open class AspectId<T : Any>(val name: String) {
  override fun toString() = name
}

/** The aspects registered so far, by aspect id and node type. */
object NodeAspectRegistry {
  val aspects = HashMap<AspectId<*>, MutableMap<Any, Any>>()
}

fun <T : Any> ContributionScope.nodeAspect(id: AspectId<in T>, nodeType: Any, factory: () -> T) {
  val aspect = factory()
  NodeAspectRegistry.aspects.getOrPut(id) { LinkedHashMap() }[nodeType] = aspect
  contribute("nodeAspect", "$id $nodeType", aspect)
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> getAspectMap(id: AspectId<T>): Map<Any, T> = NodeAspectRegistry.aspects[id].orEmpty() as Map<Any, T>

interface BraceNodeAspect {
  fun isBrace(walker: SyntaxNode): Boolean = true

  companion object Id : AspectId<BraceNodeAspect>("brace")
}

interface SimpleBraceNodeAspect : BraceNodeAspect {
  val nodeType: IElementType
  val pairedNodeType: IElementType
  fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing
}

abstract class LAngleBraceNodeAspect(val nodeType: IElementType, val pairedNodeType: IElementType) : BraceNodeAspect {
  abstract fun shouldSuggestClosing(prevElement: SyntaxNode, offset: Long): Boolean
}

interface FoldableNodeAspect {
  fun foldableRegions(node: SyntaxNode): List<TextRange>
  fun placeholder(node: SyntaxNode): String

  companion object Id : AspectId<FoldableNodeAspect>("foldable")
}

interface PresentableNodeAspect {
  fun id(node: SyntaxNode): SyntaxNode?
  fun name(node: SyntaxNode): String?
  fun presentation(node: SyntaxNode): String?
  fun canContainsPresentableChildren(node: SyntaxNode): Boolean
  fun icon(node: SyntaxNode): ThemeKey<String>? = null

  companion object Id : AspectId<PresentableNodeAspect>("presentable")
}

/** Nodes whose text is a word (for selection and search by word). */
object WordNodeAspect {
  val Id = AspectId<WordNodeAspect>("word")
}

object CommentNodeType : fleet.ast.CommentNodeAspect
