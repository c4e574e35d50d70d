/*
 * Supplies folding for Swift placeholders to the editor through a node aspect.
 */
package fleet.mercury.frontend

import andel.text.TextRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.FoldableNodeAspect
import fleet.mercury.frontend.util.isSwiftTemplate
import fleet.mercury.frontend.util.placeholderTextFromTemplate

// An editor placeholder `<#…#>` folds to its description.
internal class SwiftTemplate : FoldableNodeAspect {
  /**
   * A node that is not a template yields no region, so only templates fold, each over its full
   * range.
   */
  override fun foldableRegions(node: SyntaxNode): List<TextRange> =
    if (node.isSwiftTemplate()) listOf(TextRange(node.startOffset, node.endOffset)) else emptyList()

  override fun placeholder(node: SyntaxNode): String = node.text.placeholderTextFromTemplate
}
