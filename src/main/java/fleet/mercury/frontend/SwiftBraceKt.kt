/*
 * Holds helpers shared by SwiftBrace: the tokens before which a typed bracket's partner is
 * suggested, and the upper-case test LAngle uses to read `Name<` as a generic list.
 */
@file:JvmName("SwiftBraceKt")

package fleet.mercury.frontend

import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes

/**
 * Whitespace, comments, separators, closing brackets, `{` and string ends; typing `(` before `)`
 * gets a suggestion, while typing it before an identifier does not.
 */
internal val SUGGEST_CLOSING_SWIFT_BRACE_BEFORE: Set<IElementType> = setOf(
  TokenType.WHITE_SPACE,
  SwiftParserTypes.EOL_COMMENT,
  SwiftParserTypes.BLOCK_COMMENT,
  SwiftParserTypes.SHEBANG_COMMENT,
  SwiftParserTypes.COMMENT,
  SwiftParserTypes.COLON,
  SwiftParserTypes.SEMICOLON,
  SwiftParserTypes.COMMA,
  SwiftParserTypes.R_PAREN,
  SwiftParserTypes.R_BRACKET,
  SwiftParserTypes.R_CURLY,
  SwiftParserTypes.L_CURLY,
  SwiftParserTypes.ISTRING_END,
  SwiftParserTypes.IMULTILINE_STRING_END
)

// An identifier that names a type, as `Array` does: it starts with an upper-case letter.
internal fun isTypeLikeIdentifier(node: SyntaxNode): Boolean = node.text.firstOrNull()?.isUpperCase() == true
