/*
 * Describes each Swift quoted-literal form by its parser token types and delimiter text. Each
 * constant names the whole-literal type, an optional unclosed-literal type, the begin and end
 * quote types, and the opening and closing delimiter strings. requireNonNull makes enum
 * initialization fail with the given message if a required parser type is null.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.SwiftParserTypes
import java.util.Objects

/**
 * unclosedLiteralType is nullable and may be null when a form has no separate unclosed type.
 */
enum class SwiftQuoteTokens(
  val literalType: IElementType,
  val unclosedLiteralType: IElementType?,
  val openingQuoteType: IElementType,
  val closingQuoteType: IElementType,
  val openBase: String,
  val closeBase: String,
) {
  /**
   * Single-line and multiline strings share STRING as both literal and unclosed type, so only
   * their quote types and delimiters tell them apart.
   */
  StringTokens(
    literalType = Objects.requireNonNull(SwiftParserTypes.STRING, "STRING must not be null"),
    unclosedLiteralType =  SwiftParserTypes.STRING,
    openingQuoteType = Objects.requireNonNull(SwiftParserTypes.ISTRING_BEGIN, "ISTRING_BEGIN must not be null"),
    closingQuoteType = Objects.requireNonNull(SwiftParserTypes.ISTRING_END, "ISTRING_END must not be null"),
    openBase = "\"",
    closeBase = "\"",
  ),
  // and multiline strings
  MultilineStringTokens (
    literalType = Objects.requireNonNull(SwiftParserTypes.STRING, "STRING must not be null"),
    unclosedLiteralType = SwiftParserTypes.STRING,
    openingQuoteType = Objects.requireNonNull(SwiftParserTypes.IMULTILINE_STRING_BEGIN, "IMULTILINE_STRING_BEGIN must not be null"),
    closingQuoteType = Objects.requireNonNull(SwiftParserTypes.IMULTILINE_STRING_END, "IMULTILINE_STRING_END must not be null"),
    openBase = "\"\"\"",
    closeBase = "\"\"\""
  ),
  /**
   * Bare slash regexes have no unclosed-literal type.
   */
  RegexTokens(
    literalType = Objects.requireNonNull(SwiftParserTypes.BARE_SLASH_REGEX, "BARE_SLASH_REGEX must not be null"),
    unclosedLiteralType = null,
    openingQuoteType = Objects.requireNonNull(SwiftParserTypes.BARE_SLASH_REGEX_BEGIN, "BARE_SLASH_REGEX_BEGIN must not be null"),
    closingQuoteType = Objects.requireNonNull(SwiftParserTypes.BARE_SLASH_REGEX_END, "BARE_SLASH_REGEX_END must not be null"),
    openBase = "/",
    closeBase = "/"
  ),
  /**
   * Escaped and multiline regexes share REGEX_BEGIN, REGEX_END and the #/ and /# delimiters, so
   * only literalType distinguishes them.
   */
  EscapedRegexTokens(
    literalType = Objects.requireNonNull(SwiftParserTypes.SINGLE_LINE_ESCAPED_REGEX, "SINGLE_LINE_ESCAPED_REGEX must not be null"),
    unclosedLiteralType = SwiftParserTypes.UNCLOSED_REGEX,
    openingQuoteType = Objects.requireNonNull(SwiftParserTypes.REGEX_BEGIN, "REGEX_BEGIN must not be null"),
    closingQuoteType = Objects.requireNonNull(SwiftParserTypes.REGEX_END, "REGEX_END must not be null"),
    openBase = "#/",
    closeBase = "/#"
  ),
MultilineRegexTokens(
    literalType = Objects.requireNonNull(SwiftParserTypes.MULTILINE_REGEX, "MULTILINE_REGEX must not be null"),
    unclosedLiteralType = SwiftParserTypes.UNCLOSED_REGEX,
    openingQuoteType = Objects.requireNonNull(SwiftParserTypes.REGEX_BEGIN, "REGEX_BEGIN must not be null"),
    closingQuoteType = Objects.requireNonNull(SwiftParserTypes.REGEX_END, "REGEX_END must not be null"),
    openBase = "#/",
    closeBase = "/#"
  )
}
