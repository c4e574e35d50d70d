// Stand-in for the Swift plug-in's check that a text lexes as a bare-slash regex literal from a given `/`.
package fleet.com.jetbrains.swift.utils

import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lexer.SwiftLexer

fun findRangeOfBareSlashRegexOrNullIfItIsNotRegex(text: CharSequence, openingSlash: IntRange): IntRange? {
  val lexer = SwiftLexer().apply { start(text) }
  while (lexer.tokenType != null && lexer.tokenStart < openingSlash.first) lexer.advance()
  if (lexer.tokenType != SwiftParserTypes.BARE_SLASH_REGEX_BEGIN || lexer.tokenStart != openingSlash.first) return null
  while (lexer.tokenType != null && lexer.tokenType != SwiftParserTypes.BARE_SLASH_REGEX_END) lexer.advance()
  return if (lexer.tokenType == null) null else openingSlash.first until lexer.tokenEnd
}
