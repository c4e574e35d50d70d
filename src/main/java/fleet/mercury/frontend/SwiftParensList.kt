/*
 * Configures a Swift list block for a parenthesized, comma-separated list of the given element
 * type, passing the end-alignment and continuation-indent predicates through to SwiftListBlock
 * unchanged.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.editor.editorconfig.EditorConfigs

internal class SwiftParensList(
  elementType: IElementType,
  isAlignParensListEnd: (EditorConfigs, FileAddress?) -> Boolean,
  isContinuationIndent: (EditorConfigs, FileAddress?) -> Boolean
) : SwiftListBlock(
  elementType,
  SwiftParserTypes.L_PAREN,
  SwiftParserTypes.R_PAREN,
  false,
  SwiftParserTypes.COMMA,
  isAlignParensListEnd,
  isContinuationIndent
)
