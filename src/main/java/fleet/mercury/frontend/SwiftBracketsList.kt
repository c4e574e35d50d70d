/*
 * Configures comma-separated square-bracket lists for a given element type, with a guide shown and
 * list-end alignment and continuation indent always enabled.
 */
package fleet.mercury.frontend

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftParserTypes

internal class SwiftBracketsList(elementType: IElementType) : SwiftListBlock(
  elementType = elementType,
  lBrace = SwiftParserTypes.L_BRACKET,
  rBrace = SwiftParserTypes.R_BRACKET,
  showGuide = true,
  comma = SwiftParserTypes.COMMA,
  isAlignParensListEnd = { _, _ -> true },
  isContinuationIndent = { _, _ -> true }
)
