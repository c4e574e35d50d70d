// Stand-in for Fleet's token sequence of a document, as IntelliJ's line indent providers read it.
package fleet.com.intellij.psi

import fleet.com.intellij.psi.tree.IElementType

interface ITokenSequence {
  val tokenCount: Int
  fun getTokenType(index: Int): IElementType
  fun getTokenStart(index: Int): Int
  fun getTokenEnd(index: Int): Int
}
