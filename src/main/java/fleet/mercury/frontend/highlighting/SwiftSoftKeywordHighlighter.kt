package fleet.mercury.frontend.highlighting

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.mercury.frontend.util.ASYNC_THROWS_CLAUSE_SUBJECTS
import noria.model.components.editor.TextAttributesKey

// Words that the lexer gives as identifiers but that are keywords where they stand: declaration modifiers
// (`override`, `mutating`, ...), the `actor` and `macro` introducers, `async` in a signature and `await`.
fun swiftSoftKeywordHighlighter(node: SyntaxNode): TextAttributesKey? {
  if (node.type != SwiftParserTypes.IDENTIFIER) return null
  val parent = node.parent() ?: return null
  val text = node.text.toString()
  val isKeyword = when {
    parent.type == SwiftParserTypes.MODIFIER_LIST -> true
    parent.type == SwiftParserTypes.ACTOR_DECLARATION && text == "actor" -> node.isFirstIdentifier()
    parent.type == SwiftParserTypes.MACRO_DECLARATION && text == "macro" -> node.isFirstIdentifier()
    text == "async" -> (parent.type as? IElementType) in ASYNC_THROWS_CLAUSE_SUBJECTS || parent.type == SwiftParserTypes.CLOSURE_EXPRESSION
    text == "await" -> parent.type != SwiftParserTypes.REFERENCE_EXPRESSION
    else -> false
  }
  return if (isKeyword) swiftEditorScheme.keyword else null
}

private fun SyntaxNode.isFirstIdentifier(): Boolean =
  generateSequence(prevSibling()) { it.prevSibling() }.none { it.type == SwiftParserTypes.IDENTIFIER }
