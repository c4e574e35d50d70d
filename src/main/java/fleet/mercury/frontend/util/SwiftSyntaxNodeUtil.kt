package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.swift.SwiftParserTypes

private val DIRECTIVES = TokenSet.create(
  SwiftParserTypes.IF_DIRECTIVE,
  SwiftParserTypes.ELSE_IF_DIRECTIVE,
  SwiftParserTypes.ELSE_DIRECTIVE,
)

/** The node itself or its nearest ancestor that matches. */
fun SyntaxNode.findParent(predicate: (SyntaxNode) -> Boolean): SyntaxNode? =
  generateSequence(this) { it.parent() }.firstOrNull(predicate)

fun findParent(node: SyntaxNode, type: IElementType): SyntaxNode? = node.findParent { it.type == type }

fun findParent(node: SyntaxNode, types: Set<IElementType>): SyntaxNode? = node.findParent { it.type in types }

/** The parent, seen through the `#if` / `#elseif` / `#else` blocks around the node. */
fun SyntaxNode.parentSkippingDirectives(): SyntaxNode? =
  generateSequence(parent()) { it.parent() }.firstOrNull { (it.type as? IElementType) !in DIRECTIVES }

/** The [n]-th (from 0) child that matches. */
fun SyntaxNode.findNthChild(n: Int, predicate: (SyntaxNode) -> Boolean): SyntaxNode? =
  children().filter(predicate).drop(n).firstOrNull()
