// Stand-in for IntelliJ's TokenType: the language-independent token types.
package fleet.com.intellij.psi

import fleet.com.intellij.psi.tree.IElementType

object TokenType {
  val WHITE_SPACE: IElementType = IElementType("WHITE_SPACE", null)
  val BAD_CHARACTER: IElementType = IElementType("BAD_CHARACTER", null)
  val ERROR_ELEMENT: IElementType = IElementType("ERROR_ELEMENT", null)
}
