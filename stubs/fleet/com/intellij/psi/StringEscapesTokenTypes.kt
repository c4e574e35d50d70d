// Stand-in for IntelliJ's StringEscapesTokenTypes: token types of escapes inside string literals.
package fleet.com.intellij.psi

import fleet.com.intellij.psi.tree.IElementType

object StringEscapesTokenTypes {
  val VALID_STRING_ESCAPE_TOKEN: IElementType = IElementType("VALID_STRING_ESCAPE_TOKEN", null)
  val INVALID_CHARACTER_ESCAPE_TOKEN: IElementType = IElementType("INVALID_CHARACTER_ESCAPE_TOKEN", null)
  val INVALID_UNICODE_ESCAPE_TOKEN: IElementType = IElementType("INVALID_UNICODE_ESCAPE_TOKEN", null)
}
