// Stand-in for Fleet's syntax trees of documents: the tree of the editor's current text, from its language's parser.
package fleet.ast

import andel.editor.TransientEditor
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.lang.intellij.common.MarkersIntellijParser

class AST<T>(private val root: SyntaxNode) {
  fun root(): SyntaxNode = root
}

suspend fun TransientEditor.getActualAST(): AST<*>? =
  (document.contributions("parser").lastOrNull() as MarkersIntellijParser?)?.let { AST<Any>(it.parse(document.text.charSequence())) }
