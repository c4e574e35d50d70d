/*
 * Classifies a syntax node or text as a doc comment by its leading characters.
 */
package fleet.mercury.frontend.util

import fleet.com.jetbrains.lang.syntax.SyntaxNode

fun SyntaxNode.isDocComment(): Boolean {
  return text.isDocComment()
}

internal fun CharSequence.isDocComment(): Boolean {
  return startsWith("///") || startsWith("/**") && !contentEquals("/**/")
}
