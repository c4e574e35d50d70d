/*
 * Holds sets of Swift node types and small syntax-node helpers: a lookup for the first
 * type-element child, type guards that run an action only after the node's type matches, and a
 * check that nodes have zero length.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.findFirstChild
import fleet.com.jetbrains.lang.syntax.length
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes

internal val ASYNC_THROWS_CLAUSE_SUBJECTS: TokenSet = TokenSet.create(
  SwiftParserTypes.FUNCTION_DECLARATION,
  SwiftParserTypes.INITIALIZER_DECLARATION,
  SwiftParserTypes.FUNCTION_TYPE_ELEMENT
)

internal val NOT_TYPE_ANNOTATED_SUBJECTS: TokenSet = TokenSet.create(
  SwiftParserTypes.PATTERN_INITIALIZER,
  SwiftParserTypes.TUPLE_PATTERN_ITEM,
  SwiftParserTypes.TYPE_ANNOTATED_PATTERN
)

internal fun SyntaxNode.findFirstTypeElementChild() = findFirstChild { (it.type as? IElementType) in SwiftTokenTypes.TYPE_ELEMENTS }

/**
 * A node whose type is not an IElementType casts to null, so the check fails and require throws
 * IllegalArgumentException.
 */
private inline fun <T> SyntaxNode.assertType(expectedType: IElementType, action: () -> T): T {
  require((type as? IElementType) == expectedType) { "Expected $expectedType but got ${type as? IElementType}" }
  return action()
}

/**
 * Same guard, but it passes when the type is any member of the set.
 */
private inline fun <T> SyntaxNode.assertType(expectedTypes: TokenSet, action: () -> T): T {
  require((type as? IElementType) in expectedTypes) { "Expected $expectedTypes but got ${type as? IElementType}" }
  return action()
}

/**
 * An empty sequence also yields true, because all is true when there are no elements.
 */
internal fun Sequence<SyntaxNode>.allEmpty() = all { it.length <= 0 }
