/*
 * Converts Swift identifiers between backtick-escaped and bare forms. Plain escaping checks the
 * text against a trie of the lexer's keyword strings. The kind-aware variant lexes the text and
 * keeps it bare when its single token type is in the set for that context. Qualified names are
 * split on dots and mapped per segment.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.com.jetbrains.swift.parser.SwiftParserDefinition

/**
 * Non-qualified references keep Any and `Any` as written; any other name loses its backticks and
 * is re-escaped for the kind.
 */
fun CharSequence.textPresentation(kind: EscapeKind): CharSequence {
  if (kind == EscapeKind.nonQualifiedRef) {
    if (contentEquals("Any")) return "Any"
    if (contentEquals(ESCAPED_ANY_TYPE)) return ESCAPED_ANY_TYPE
  }
  return unescapeName().escapeName(kind)
}

fun CharSequence.unescapeName(): CharSequence {
  if (length < 2) return this

  val start = if (startsWith('`')) 1 else 0
  val end = if (endsWith('`')) 1 else 0
  // Strips only when at least one side is quoted and text remains, e.g. "`if`" becomes "if", while
  // "``" (start+end = 2, not below length 2) is returned unchanged.
  if (start + end in 1 until length) {
    return subSequence(start, length - end)
  }

  return this
}

fun CharSequence.unescapeQualifiedTypeName(): CharSequence =
  if (contains('`')) split('.').joinToString(".") { it.unescapeName() } else this

/**
 * The first segment gets plain escaping; later segments also quote Type and Protocol, so "A.Type"
 * becomes "A.`Type`".
 */
fun CharSequence.escapeQualifiedTypeName(): CharSequence =
  if (contains('.')) mapElements(this, { e -> e.escapeName() }, { e -> e.escapeInnerTypeName() }) else escapeName()

private inline fun mapElements(name: CharSequence, crossinline mapFirst: (CharSequence) -> CharSequence, crossinline mapRest: (CharSequence) -> CharSequence): String =
  name.split('.')
    .asSequence()
    .mapIndexed { i, s -> if (i == 0) mapFirst(s) else mapRest(s) }
    .joinToString(".")

fun CharSequence.escapeName(): CharSequence =
  if (needsEscaping) doEscape(this) else this

private inline val CharSequence.needsEscaping: Boolean
  get() = !startsWith("`") && !endsWith("`") && (KEYWORDS.contains(this) || contentEquals(DOLLAR))

private const val DOLLAR = "$"
private val ESCAPED_ANY_TYPE = "`" + "Any" + "`"

private inline fun doEscape(name: CharSequence): String = "`${name}`"

private fun CharSequence.escapeInnerTypeName(): CharSequence {
  return if (isReservedMemberName()) doEscape(this) else escapeName()
}

private fun CharSequence.isReservedMemberName(): Boolean = contentEquals("Type") || contentEquals("Protocol")

// Token type of the text if it lexes as exactly one token, otherwise null.
private fun CharSequence.asTokenType(): IElementType? {
  val lexer = SwiftParserDefinition.getLexer()
  lexer.start(this)
  val type = lexer.tokenType
  lexer.advance()
  if (lexer.tokenType != null) {
    return null;
  }
  return type
}

fun CharSequence.escapeName(kind: EscapeKind): CharSequence {
  // Text that does not lex as exactly one token falls back to keyword-based escaping.
  val type = this.asTokenType() ?: return this.escapeName()
  val set = when (kind) {
    EscapeKind.parameterDeclaration -> SwiftTokenTypes.PARAMETER_NAMES
    EscapeKind.trailingClosureArgument -> SwiftTokenTypes.TRAILING_CLOSURE_ARGUMENT_NAMES
    EscapeKind.qualifiedRef -> SwiftTokenTypes.REFERENCE_NAMES
    EscapeKind.memberDeclaration -> SwiftTokenTypes.MEMBER_DECLARATION_NAMES
    EscapeKind.nonQualifiedRef -> SwiftTokenTypes.NON_QUALIFIED_REFERENCE_NAMES
    EscapeKind.importPathName -> SwiftTokenTypes.IMPORT_PATH_NAMES
  }

  // A lone dollar is always quoted; a token type in the kind's set stays bare, and anything else
  // goes through the keyword check.
  return if (contentEquals(DOLLAR)) {
    doEscape(this)
  }
  else if (type in set) this else escapeName()
}

private val KEYWORDS = MutableCharSequenceTrie.charSequenceTrieOf(
  SwiftTokenTypes.KEYWORDS.types
    .map { it.toString() }
)
