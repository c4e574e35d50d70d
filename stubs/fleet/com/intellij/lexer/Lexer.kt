// Stand-in for IntelliJ's Lexer: walks a text token by token.
package fleet.com.intellij.lexer

import fleet.com.intellij.psi.tree.IElementType

interface Lexer {
  fun start(buffer: CharSequence)
  val tokenType: IElementType?
  val tokenStart: Int
  val tokenEnd: Int
  fun advance()
}
