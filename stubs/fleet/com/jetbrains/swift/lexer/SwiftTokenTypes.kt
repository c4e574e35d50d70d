// Stand-in for the Swift plug-in's SwiftTokenTypes: the token sets the plug-in's code asks about.
package fleet.com.jetbrains.swift.lexer

import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.swift.SwiftParserTypes as T

object SwiftTokenTypes {
  @JvmField val KEYWORDS: TokenSet = TokenSet.create(
    T.ASSOCIATEDTYPE, T.CLASS, T.DEINIT, T.ENUM, T.EXTENSION, T.FILEPRIVATE, T.FUNC, T.IMPORT, T.INIT, T.INOUT,
    T.INTERNAL, T.LET, T.OPERATOR, T.PRECEDENCEGROUP, T.PRIVATE, T.PROTOCOL, T.PUBLIC, T.RETHROWS, T.STATIC,
    T.STRUCT, T.SUBSCRIPT, T.TYPEALIAS, T.VAR, T.BREAK, T.CASE, T.CATCH, T.CONTINUE, T.DEFAULT, T.DEFER, T.DO,
    T.ELSE, T.FALLTHROUGH, T.FOR, T.GUARD, T.IF, T.IN, T.REPEAT, T.RETURN, T.SWITCH, T.THROW, T.WHERE, T.WHILE,
    T.ANY, T.AS, T.FALSE, T.IS, T.NIL, T.SELF_TYPE, T.INSTANCE_SELF, T.SUPER, T.THROWS, T.TRUE, T.TRY,
  )

  @JvmField val NUMBERS: TokenSet = TokenSet.create(T.INTEGER_LITERAL, T.FLOATING_POINT_LITERAL)

  @JvmField val OPERATORS: TokenSet =
    TokenSet.create(T.OPERATOR_SIGN, T.EQUAL, T.LESS, T.MORE, T.QUESTION_MARK, T.EXCL, T.AMP, T.ARROW)

  @JvmField val COMMENTS: TokenSet = TokenSet.create(T.EOL_COMMENT, T.BLOCK_COMMENT, T.SHEBANG_COMMENT)

  @JvmField val COMMENTS_WHITESPACES: TokenSet = TokenSet.orSet(COMMENTS, TokenSet.create(TokenType.WHITE_SPACE))

  @JvmField val EMPTY_ELEMENTS: TokenSet = COMMENTS_WHITESPACES

  @JvmField val TYPE_ELEMENTS: TokenSet = TokenSet.create(
    T.REFERENCE_TYPE_ELEMENT, T.ARRAY_DICTIONARY_TYPE_ELEMENT, T.FUNCTION_TYPE_ELEMENT, T.TUPLE_TYPE_ELEMENT,
    T.OPTIONAL_TYPE_ELEMENT, T.SOME_TYPE_ELEMENT, T.ANY_TYPE_ELEMENT,
  )

  // Token types a name of each kind may lex as without backticks.
  @JvmField val MEMBER_DECLARATION_NAMES: TokenSet = TokenSet.create(T.IDENTIFIER)
  @JvmField val PARAMETER_NAMES: TokenSet =
    TokenSet.create(T.IDENTIFIER, *KEYWORDS.types.filterNot { it == T.INOUT || it == T.VAR || it == T.LET }.toTypedArray())
  @JvmField val TRAILING_CLOSURE_ARGUMENT_NAMES: TokenSet = PARAMETER_NAMES
  @JvmField val REFERENCE_NAMES: TokenSet = PARAMETER_NAMES
  @JvmField val NON_QUALIFIED_REFERENCE_NAMES: TokenSet = TokenSet.create(T.IDENTIFIER, T.INSTANCE_SELF, T.SUPER, T.SELF_TYPE)
  @JvmField val IMPORT_PATH_NAMES: TokenSet = TokenSet.create(T.IDENTIFIER)
}
