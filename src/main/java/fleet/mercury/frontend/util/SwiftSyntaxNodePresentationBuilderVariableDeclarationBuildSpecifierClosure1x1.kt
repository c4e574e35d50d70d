/*
 * Predicate accepting a node whose type is VAR or LET, letting callers pick out a variable
 * declaration's specifier token.
 */
package fleet.mercury.frontend.util

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes

internal object SwiftSyntaxNodePresentationBuilderVariableDeclarationBuildSpecifierClosure1x1 : (SyntaxNode) -> Boolean {

  override fun invoke(node: SyntaxNode): Boolean {
    return node.type == SwiftParserTypes.VAR || node.type == SwiftParserTypes.LET
  }
}
