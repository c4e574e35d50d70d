package fleet.mercury.frontend

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftParserTypes

internal class SwiftBracketsList(elementType: IElementType) : SwiftListBlock(
  listElementType = elementType,
  left = SwiftParserTypes.L_BRACKET,
  right = SwiftParserTypes.R_BRACKET,
  springTable = true,
  separatorType = SwiftParserTypes.COMMA,
  btConstraint = { _, _ -> true },
  inApplicabilityConstraint = { _, _ -> true }
)
