// Stand-in for the Swift plug-in's lexer: turns Swift text into SwiftParserTypes tokens (keywords, identifiers,
// `<#…#>` placeholders, numbers, strings with interpolation, multi-line and raw strings, regex literals, comments,
// attributes, directives, operators and punctuation). Whitespace and comments are tokens too.
package fleet.com.jetbrains.swift.lexer

import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.StringEscapesTokenTypes
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.swift.SwiftCompilerSettings
import fleet.com.jetbrains.swift.SwiftParserTypes as T

class SwiftLexer : Lexer {
  private var tokens: List<SwiftToken> = emptyList()
  private var index = 0
  private var bufferEnd = 0

  override fun start(buffer: CharSequence) {
    tokens = SwiftScanner(buffer).scan()
    index = 0
    bufferEnd = buffer.length
  }

  override val tokenType: IElementType? get() = tokens.getOrNull(index)?.type
  override val tokenStart: Int get() = tokens.getOrNull(index)?.start ?: bufferEnd
  override val tokenEnd: Int get() = tokens.getOrNull(index)?.end ?: bufferEnd

  override fun advance() {
    index++
  }
}

private class SwiftToken(val type: IElementType, val start: Int, val end: Int)

private val KEYWORD_BY_TEXT: Map<String, IElementType> = SwiftTokenTypes.KEYWORDS.types.associateBy { it.toString() }

// Tokens after which a `/` is a division, not the start of a regex literal.
internal val OPERANDS = TokenSet.create(
  T.IDENTIFIER, T.INTEGER_LITERAL, T.FLOATING_POINT_LITERAL, T.R_PAREN, T.R_BRACKET, T.R_CURLY, T.ISTRING_END,
  T.IMULTILINE_STRING_END, T.REGEX_END, T.BARE_SLASH_REGEX_END, T.INSTANCE_SELF, T.SUPER, T.SELF_TYPE, T.TRUE,
  T.FALSE, T.NIL, T.ANY, T.QUESTION_MARK, T.EXCL,
)

private const val OPERATOR_CHARS = "/=-+!*%<>&|^~?"

private class SwiftScanner(private val text: CharSequence) {
  private val out = mutableListOf<SwiftToken>()
  private var pos = 0
  private var lastSignificant: IElementType? = null

  fun scan(): List<SwiftToken> {
    if (text.startsWith("#!")) emit(T.SHEBANG_COMMENT, lineEnd(0))
    scanCode(insideInterpolation = false)
    return out
  }

  private fun emit(type: IElementType, end: Int) {
    if (end <= pos) return
    out += SwiftToken(type, pos, end)
    pos = end
    if (type != TokenType.WHITE_SPACE && type !in SwiftTokenTypes.COMMENTS) lastSignificant = type
  }

  private fun at(offset: Int): Char = if (offset < text.length) text[offset] else '\u0000'

  private fun lineEnd(from: Int): Int {
    var i = from
    while (i < text.length && text[i] != '\n') i++
    return i
  }

  /**
   * Only Char.isLetter or `_` starts an identifier, so an emoji name such as `🐶`, which is two
   * surrogate chars and neither is a letter, becomes BAD_CHARACTER tokens here, while Swift
   * accepts it as an identifier.
   */
  private fun isIdentifierStart(c: Char) = c.isLetter() || c == '_'
  private fun isIdentifierPart(c: Char) = c.isLetterOrDigit() || c == '_'

  /** Scans tokens to the end, or, inside `\( … )`, up to the `)` that closes the interpolation. */
  private fun scanCode(insideInterpolation: Boolean) {
    var depth = 0
    while (pos < text.length) {
      val c = text[pos]
      if (insideInterpolation && c == ')' && depth == 0) return
      if (c == '(') depth++
      if (c == ')') depth--
      scanToken(c)
    }
  }

  private fun scanToken(c: Char) {
    when {
      c == ' ' || c == '\t' || c == '\n' || c == '\r' -> {
        var i = pos
        while (at(i) == ' ' || at(i) == '\t' || at(i) == '\n' || at(i) == '\r') i++
        emit(TokenType.WHITE_SPACE, i)
      }
      text.startsWith("//", pos) -> emit(T.EOL_COMMENT, lineEnd(pos))
      text.startsWith("/*", pos) -> scanBlockComment()
      c == '"' -> scanString(0)
      c == '#' -> scanHash()
      c == '@' && isIdentifierStart(at(pos + 1)) -> emit(T.ATTRIBUTE_NAME, identifierEnd(pos + 1))
      c == '`' -> {
        val close = text.indexOf('`', pos + 1).takeIf { it in (pos + 2)..<lineEnd(pos) }
        if (close != null) emit(T.IDENTIFIER, close + 1) else emit(TokenType.BAD_CHARACTER, pos + 1)
      }
      c == '$' && isIdentifierPart(at(pos + 1)) -> emit(T.IDENTIFIER, identifierEnd(pos + 1))
      isIdentifierStart(c) -> {
        val end = identifierEnd(pos)
        emit(KEYWORD_BY_TEXT[text.substring(pos, end)] ?: T.IDENTIFIER, end)
      }
      c.isDigit() -> scanNumber()
      c == '<' && at(pos + 1) == '#' && placeholderEnd() > 0 -> emit(T.IDENTIFIER, placeholderEnd())
      c == '/' && bareSlashRegexEnd() > 0 -> {
        val close = bareSlashRegexEnd()
        emit(T.BARE_SLASH_REGEX_BEGIN, pos + 1)
        emit(T.REGEX_CONTENT, close)
        emit(T.BARE_SLASH_REGEX_END, close + 1)
      }
      c == '.' || c in OPERATOR_CHARS -> scanOperator()
      else -> emit(PUNCTUATION[c] ?: TokenType.BAD_CHARACTER, pos + 1)
    }
  }

  private fun identifierEnd(from: Int): Int {
    var i = from
    while (isIdentifierPart(at(i))) i++
    return i
  }

  private fun scanBlockComment() {
    var depth = 0
    var i = pos
    while (i < text.length) {
      if (text.startsWith("/*", i)) { depth++; i += 2 }
      else if (text.startsWith("*/", i)) { depth--; i += 2; if (depth == 0) break }
      else i++
    }
    emit(T.BLOCK_COMMENT, minOf(i, text.length))
  }

  private fun scanNumber() {
    var i = pos
    val radixDigits: (Char) -> Boolean = when {
      text.startsWith("0x", pos) -> { i += 2; { it.isDigit() || it.lowercaseChar() in 'a'..'f' || it == '_' } }
      text.startsWith("0b", pos) -> { i += 2; { it == '0' || it == '1' || it == '_' } }
      text.startsWith("0o", pos) -> { i += 2; { it in '0'..'7' || it == '_' } }
      else -> { { it.isDigit() || it == '_' } }
    }
    while (radixDigits(at(i))) i++
    var type = T.INTEGER_LITERAL
    // A hexadecimal literal never takes a fraction or exponent here, so `0x1p3` gives
    // INTEGER_LITERAL `0x1` and then IDENTIFIER `p3`, while Swift reads it as one hexadecimal
    // floating-point literal with a `p` exponent.
    if (i - pos > 0 && !text.startsWith("0x", pos) && at(i) == '.' && at(i + 1).isDigit()) {
      type = T.FLOATING_POINT_LITERAL
      i++
      while (at(i).isDigit() || at(i) == '_') i++
    }
    if (!text.startsWith("0x", pos) && (at(i) == 'e' || at(i) == 'E')) {
      val digits = if (at(i + 1) == '+' || at(i + 1) == '-') i + 2 else i + 1
      if (at(digits).isDigit()) {
        type = T.FLOATING_POINT_LITERAL
        i = digits
        while (at(i).isDigit() || at(i) == '_') i++
      }
    }
    emit(type, i)
  }

  /** The end of a `<#…#>` editor placeholder that starts here and closes on this line, or -1. */
  private fun placeholderEnd(): Int {
    val close = text.indexOf("#>", pos + 2)
    return if (close in 0..<lineEnd(pos)) close + 2 else -1
  }

  /** The offset of the `/` that closes a bare-slash regex literal starting here, or -1. */
  private fun bareSlashRegexEnd(): Int {
    if (!SwiftCompilerSettings.bareSlashRegexLiterals || lastSignificant in OPERANDS) return -1
    if (at(pos + 1) == ' ' || at(pos + 1) == '\t' || at(pos + 1) == '\n' || at(pos + 1) == '/') return -1
    var i = pos + 1
    var inClass = false
    while (i < text.length && text[i] != '\n') {
      when (text[i]) {
        '\\' -> i++
        '[' -> inClass = true
        ']' -> inClass = false
        // a closing `/` that starts a comment (`//`, `/*`) is read as the comment
        '/' -> if (!inClass) return if (at(i + 1) == '/' || at(i + 1) == '*') -1 else i
      }
      i++
    }
    return -1
  }

  private fun scanOperator() {
    var i = pos
    val dotOperator = text[pos] == '.'
    while (i < text.length && (text[i] in OPERATOR_CHARS || dotOperator && text[i] == '.')) {
      if (i > pos && (text.startsWith("//", i) || text.startsWith("/*", i))) break
      i++
    }
    val operator = text.substring(pos, i)
    when {
      operator.length > 1 && operator.all { it == '>' } -> repeat(operator.length) { emit(T.MORE, pos + 1) }
      operator == "<>" -> { emit(T.LESS, pos + 1); emit(T.MORE, pos + 1) }
      else -> emit(SINGLE_OPERATORS[operator] ?: T.OPERATOR_SIGN, i)
    }
  }

  private fun scanHash() {
    var hashes = 0
    while (at(pos + hashes) == '#') hashes++
    when {
      at(pos + hashes) == '"' -> scanString(hashes)
      at(pos + hashes) == '/' -> scanExtendedRegex(hashes)
      isIdentifierStart(at(pos + 1)) -> {
        val end = identifierEnd(pos + 1)
        val type = DIRECTIVES[text.substring(pos, end)]
        if (type != null) emit(type, end) else emit(T.HASH, pos + 1)
      }
      else -> emit(T.HASH, pos + 1)
    }
  }

  private fun scanExtendedRegex(hashes: Int) {
    val close = "/" + "#".repeat(hashes)
    val begin = pos + hashes + 1
    val multiline = at(begin) == '\n' || text.startsWith("\r\n", begin)
    val searchEnd = if (multiline) text.length else lineEnd(begin)
    val end = text.indexOf(close, begin).takeIf { it in begin..<searchEnd }
    emit(T.REGEX_BEGIN, begin)
    emit(T.REGEX_CONTENT, end ?: searchEnd)
    if (end != null) emit(T.REGEX_END, end + close.length)
  }

  private fun scanString(hashes: Int) {
    val raw = "#".repeat(hashes)
    val multiline = text.startsWith("\"\"\"", pos + hashes)
    val quote = if (multiline) "\"\"\"" else "\""
    emit(if (multiline) T.IMULTILINE_STRING_BEGIN else T.ISTRING_BEGIN, pos + hashes + quote.length)
    val close = quote + raw
    var contentStart = pos
    fun flush(end: Int) {
      pos = contentStart
      emit(T.ISTRING_CONTENT, end)
      pos = end
    }
    while (true) {
      if (pos >= text.length || !multiline && text[pos] == '\n') return flush(pos)
      if (text.startsWith(close, pos)) {
        flush(pos)
        return emit(if (multiline) T.IMULTILINE_STRING_END else T.ISTRING_END, pos + close.length)
      }
      if (text[pos] == '\\' && text.startsWith(raw, pos + 1)) {
        val after = pos + 1 + hashes
        flush(pos)
        if (at(after) == '(') {
          emit(T.ISTRING_ESCAPE, after)
          emit(T.L_PAREN, after + 1)
          scanCode(insideInterpolation = true)
          emit(T.R_PAREN, minOf(pos + 1, text.length))
        }
        else {
          emit(escapeType(after), escapeEnd(after))
        }
        contentStart = pos
        continue
      }
      pos++
    }
  }

  /**
   * A backslash before a line break counts as a valid escape in every string here, including
   * single-line ones, while Swift allows that line continuation only in multi-line string
   * literals.
   */
  private fun escapeType(after: Int): IElementType = when (at(after)) {
    '0', '\\', 't', 'n', 'r', '"', '\'', '\n' -> T.ISTRING_ESCAPE_SEQUENCE
    'u' -> if (unicodeEscapeEnd(after) > 0) T.ISTRING_ESCAPE_SEQUENCE else StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN
    else -> StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN
  }

  private fun escapeEnd(after: Int): Int = when {
    at(after) == 'u' && unicodeEscapeEnd(after) > 0 -> unicodeEscapeEnd(after)
    else -> minOf(after + 1, text.length)
  }

  /** The end of a valid `u{1-8 hex digits}` escape body starting at `u`, or -1. */
  private fun unicodeEscapeEnd(u: Int): Int {
    if (at(u + 1) != '{') return -1
    var i = u + 2
    while (at(i).isDigit() || at(i).lowercaseChar() in 'a'..'f') i++
    return if (at(i) == '}' && i - (u + 2) in 1..8) i + 1 else -1
  }

  companion object {
    val PUNCTUATION: Map<Char, IElementType> = mapOf(
      '(' to T.L_PAREN, ')' to T.R_PAREN, '[' to T.L_BRACKET, ']' to T.R_BRACKET, '{' to T.L_CURLY,
      '}' to T.R_CURLY, ',' to T.COMMA, ':' to T.COLON, ';' to T.SEMICOLON, '\\' to T.BACKSLASH,
    )
    val SINGLE_OPERATORS: Map<String, IElementType> = mapOf(
      "." to T.DOT, "=" to T.EQUAL, "->" to T.ARROW, "<" to T.LESS, ">" to T.MORE, "?" to T.QUESTION_MARK,
      "!" to T.EXCL, "&" to T.AMP,
    )
    val DIRECTIVES: Map<String, IElementType> = mapOf(
      "#if" to T.COND_IF, "#elseif" to T.COND_ELSE_IF, "#else" to T.COND_ELSE, "#endif" to T.COND_END_IF,
      "#sourceLocation" to T.LINE_CONTROL_STATEMENT,
    )
  }
}
