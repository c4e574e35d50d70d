// Stand-in for the Swift plug-in's generated parser: a small recursive-descent parser that builds the nodes the
// plug-in's code reads (declarations with their names, parameter clauses, attributes and modifiers, types, calls and
// argument lists, references, literals, closures, brace blocks and accessor blocks, switch and case, operator
// expressions, `#if` directives). Other tokens stay leaves of the enclosing node.
package fleet.com.jetbrains.swift.parser

import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.psi.StringEscapesTokenTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.com.jetbrains.swift.SwiftParserTypes as T

class SwiftGrammarParser : LightPsiParser {
  override fun parseLight(root: IElementType, builder: PsiBuilder) {
    val file = builder.mark()
    val grammar = SwiftGrammar(builder)
    while (!builder.eof()) {
      grammar.statements(Context.CODE, TokenSet.EMPTY)
      if (!builder.eof()) grammar.errorToken()
    }
    file.done(root)
  }
}

private enum class Context { CODE, TYPE_BODY, ENUM_BODY, SWITCH_BODY }

private val SKIPPED = SwiftTokenTypes.COMMENTS_WHITESPACES

private val DECLARATION_KEYWORDS = TokenSet.create(
  T.IMPORT, T.LET, T.VAR, T.FUNC, T.INIT, T.DEINIT, T.SUBSCRIPT, T.CLASS, T.STRUCT, T.ENUM, T.PROTOCOL, T.EXTENSION,
  T.TYPEALIAS, T.ASSOCIATEDTYPE, T.OPERATOR, T.PRECEDENCEGROUP,
)

private val MODIFIER_KEYWORDS = TokenSet.create(T.PUBLIC, T.PRIVATE, T.FILEPRIVATE, T.INTERNAL, T.STATIC)

private val SOFT_MODIFIERS = setOf(
  "open", "final", "override", "mutating", "nonmutating", "lazy", "weak", "unowned", "convenience", "required",
  "dynamic", "optional", "indirect", "prefix", "postfix", "infix", "nonisolated", "package",
)

private val BINARY_OPERATORS = TokenSet.create(T.OPERATOR_SIGN, T.EQUAL, T.LESS, T.MORE, T.AMP, T.QUESTION_MARK, T.EXCL)

private val LITERALS = TokenSet.create(T.INTEGER_LITERAL, T.FLOATING_POINT_LITERAL, T.TRUE, T.FALSE, T.NIL)

private val REFERENCE_WORDS = TokenSet.create(T.IDENTIFIER, T.INSTANCE_SELF, T.SUPER, T.SELF_TYPE, T.ANY)

private val NOT_AFTER_PREFIX_WORD = TokenSet.create(
  T.DOT, T.COLON, T.EQUAL, T.COMMA, T.R_PAREN, T.R_BRACKET, T.R_CURLY, T.L_PAREN, T.OPERATOR_SIGN, T.QUESTION_MARK,
  T.EXCL,
)

private val STRING_PIECES = TokenSet.create(
  T.ISTRING_CONTENT, T.ISTRING_ESCAPE_SEQUENCE, StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN,
  StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN,
)

private val CONDITION_FUNCTIONS = setOf("os", "arch", "canImport", "targetEnvironment", "compiler", "swift")

private class SwiftGrammar(private val b: PsiBuilder) {
  private val type: IElementType? get() = b.tokenType

  private fun at(type: IElementType) = b.tokenType == type
  private fun atWord(text: String) = b.tokenType == T.IDENTIFIER && b.tokenText == text
  private fun advance() = b.advanceLexer()
  private fun expect(type: IElementType) = at(type).also { if (it) advance() }

  private inline fun node(type: IElementType, body: () -> Unit) {
    val marker = b.mark()
    body()
    marker.done(type)
  }

  private fun isNameToken() = type == T.IDENTIFIER || type in SwiftTokenTypes.KEYWORDS

  /** Whether a line break separates the current token from the previous significant one. */
  private fun newlineBefore(): Boolean {
    var step = -1
    while (true) {
      val raw = b.rawLookup(step) ?: return false
      if (raw !in SKIPPED) return false
      if (b.originalText.subSequence(b.rawTokenTypeStart(step), b.rawTokenTypeStart(step + 1)).contains('\n')) return true
      step--
    }
  }

  private fun spaceBefore() = b.rawLookup(-1).let { it == null || it in SKIPPED }
  private fun spaceAfter() = b.rawLookup(1).let { it == null || it in SKIPPED }

  fun errorToken() {
    val error = b.mark()
    advance()
    error.error("unexpected token")
  }

  private fun skipBalanced(open: IElementType, close: IElementType) {
    var depth = 0
    while (!b.eof()) {
      if (at(open)) depth++
      if (at(close)) depth--
      advance()
      if (depth <= 0) return
    }
  }

  fun statements(context: Context, stop: TokenSet) {
    while (!b.eof() && !at(T.R_CURLY) && type !in stop && !(T.DEFAULT in stop && at(T.ATTRIBUTE_NAME) && b.tokenText == "@unknown")) {
      val before = b.currentOffset
      statement(context)
      if (b.currentOffset == before) errorToken()
    }
  }

  private fun statement(context: Context) {
    when {
      at(T.SEMICOLON) -> advance()
      at(T.COND_IF) -> ifDirective(context)
      at(T.LINE_CONTROL_STATEMENT) -> { advance(); if (at(T.L_PAREN)) skipBalanced(T.L_PAREN, T.R_PAREN) }
      context == Context.SWITCH_BODY && (at(T.CASE) || at(T.DEFAULT) || at(T.ATTRIBUTE_NAME) && b.tokenText == "@unknown") -> switchCase()
      isDeclarationStart(context) -> declaration(context)
      at(T.IF) -> ifStatement()
      at(T.GUARD) -> { advance(); conditions(); expect(T.ELSE); codeBlock() }
      at(T.WHILE) -> { advance(); conditions(); codeBlock() }
      at(T.REPEAT) -> { advance(); codeBlock(); if (expect(T.WHILE)) expression(trailing = false) }
      at(T.FOR) -> forStatement()
      // Each `catch` reads one pattern and no `where` clause here. In `catch A, B {` or `catch let
      // e where e is X {`, the comma or the `where` becomes an error token and the rest is parsed
      // as further statements. Swift accepts both forms.
      at(T.DO) -> { advance(); codeBlock(); while (at(T.CATCH)) { advance(); if (!at(T.L_CURLY)) pattern(); codeBlock() } }
      at(T.DEFER) -> { advance(); codeBlock() }
      // A value on the line after `return` becomes a separate statement here. Swift takes it as
      // the returned value and only warns.
      at(T.RETURN) -> { advance(); if (!at(T.R_CURLY) && !newlineBefore()) expression(trailing = true) }
      at(T.THROW) -> { advance(); expression(trailing = true) }
      at(T.BREAK) || at(T.CONTINUE) -> { advance(); if (at(T.IDENTIFIER) && !newlineBefore()) advance() }
      at(T.FALLTHROUGH) -> advance()
      else -> expression(trailing = true)
    }
  }

  // Declarations

  private fun isDeclarationStart(context: Context): Boolean = when {
    at(T.ATTRIBUTE_NAME) || type in DECLARATION_KEYWORDS || type in MODIFIER_KEYWORDS -> true
    at(T.CASE) -> context == Context.ENUM_BODY
    at(T.IDENTIFIER) -> isSoftModifier() || (atWord("actor") || atWord("macro")) && b.lookAhead(1) == T.IDENTIFIER
    else -> false
  }

  private fun isSoftModifier(): Boolean {
    if (b.tokenText !in SOFT_MODIFIERS) return false
    val next = b.lookAhead(1)
    // Of the soft modifiers, only `unowned` may carry a parenthesized argument. So
    // `nonisolated(unsafe) var x` is not a declaration start, and its first words parse as a call
    // expression. Swift reads `nonisolated(unsafe)` as a modifier.
    return next in DECLARATION_KEYWORDS || next in MODIFIER_KEYWORDS || next == T.IDENTIFIER || next == T.CASE || next == T.L_PAREN && b.lookAhead(2) == T.IDENTIFIER && b.tokenText == "unowned"
  }

  private fun declaration(context: Context) {
    val declaration = b.mark()
    attributes()
    modifiers()
    val declarationType = when {
      at(T.IMPORT) -> importDeclaration()
      at(T.LET) || at(T.VAR) -> variableDeclaration()
      at(T.FUNC) -> functionDeclaration()
      at(T.INIT) -> initializerDeclaration()
      at(T.DEINIT) -> { advance(); codeBlock(); T.DEINITIALIZER_DECLARATION }
      at(T.SUBSCRIPT) -> subscriptDeclaration()
      at(T.CLASS) -> typeDeclaration(T.CLASS_DECLARATION, Context.TYPE_BODY)
      at(T.STRUCT) -> typeDeclaration(T.STRUCT_DECLARATION, Context.TYPE_BODY)
      at(T.ENUM) -> typeDeclaration(T.ENUM_DECLARATION, Context.ENUM_BODY)
      at(T.PROTOCOL) -> typeDeclaration(T.PROTOCOL_DECLARATION, Context.TYPE_BODY)
      at(T.EXTENSION) -> typeDeclaration(T.EXTENSION_DECLARATION, Context.TYPE_BODY)
      atWord("actor") -> typeDeclaration(T.ACTOR_DECLARATION, Context.TYPE_BODY)
      atWord("macro") -> macroDeclaration()
      at(T.TYPEALIAS) -> { advance(); expect(T.IDENTIFIER); genericParameters(); if (expect(T.EQUAL)) type(); T.TYPE_ALIAS_DECLARATION }
      at(T.ASSOCIATEDTYPE) -> associatedTypeDeclaration()
      at(T.OPERATOR) -> { advance(); if (type in BINARY_OPERATORS || at(T.DOT)) advance(); if (expect(T.COLON)) expect(T.IDENTIFIER); T.OPERATOR_DECLARATION }
      at(T.PRECEDENCEGROUP) -> { advance(); expect(T.IDENTIFIER); if (at(T.L_CURLY)) skipBalanced(T.L_CURLY, T.R_CURLY); T.PRECEDENCE_GROUP_DECLARATION }
      at(T.CASE) && context == Context.ENUM_BODY -> { enumCases(); null }
      else -> null
    }
    if (declarationType != null) declaration.done(declarationType) else declaration.drop()
  }

  private fun attributes() {
    while (at(T.ATTRIBUTE_NAME)) {
      val name = b.tokenText!!
      val attribute = b.mark()
      advance()
      // Built-in attributes that start with an uppercase letter, such as `@Sendable`, `@IBOutlet`
      // or `@NSManaged`, become CUSTOM_ATTRIBUTE here, and their parentheses are read as an
      // ordinary argument list. Swift counts them as built-in.
      val builtIn = name[1].isLowerCase()
      if (at(T.L_PAREN) && !spaceBefore()) {
        if (builtIn) attributeArguments(platforms = name == "@available") else argumentList()
      }
      attribute.done(if (builtIn) T.ATTRIBUTE else T.CUSTOM_ATTRIBUTE)
    }
  }

  private fun attributeArguments(platforms: Boolean) = node(T.ATTRIBUTE_ARGUMENT_CLAUSE) {
    advance()
    while (!b.eof() && !at(T.R_PAREN)) {
      if (at(T.COMMA)) { advance(); continue }
      node(T.ATTRIBUTE_ARGUMENT) {
        while (!b.eof() && !at(T.COMMA) && !at(T.R_PAREN)) {
          when {
            platforms && at(T.IDENTIFIER) && b.lookAhead(1) in SwiftTokenTypes.NUMBERS -> node(T.PLATFORM_NAME) { advance() }
            at(T.ISTRING_BEGIN) -> string()
            at(T.L_PAREN) -> skipBalanced(T.L_PAREN, T.R_PAREN)
            else -> advance()
          }
        }
      }
    }
    expect(T.R_PAREN)
  }

  private fun modifiers() {
    val list = b.mark()
    var count = 0
    while (true) {
      val isModifier = type in MODIFIER_KEYWORDS ||
                       at(T.CLASS) && b.lookAhead(1).let { it in DECLARATION_KEYWORDS || it in MODIFIER_KEYWORDS || it == T.IDENTIFIER && !isClassName() } ||
                       at(T.IDENTIFIER) && isSoftModifier()
      if (!isModifier) break
      advance()
      if (at(T.L_PAREN) && !spaceBefore()) skipBalanced(T.L_PAREN, T.R_PAREN)
      count++
    }
    if (count > 0) list.done(T.MODIFIER_LIST) else list.drop()
  }

  /** `class Name` declares a class; `class final func` or `class override var` uses `class` as a modifier. */
  private fun isClassName(): Boolean {
    val probe = b.mark()
    advance()
    val name = b.tokenText !in SOFT_MODIFIERS || b.lookAhead(1) !in DECLARATION_KEYWORDS
    probe.rollbackTo()
    return name
  }

  private fun importDeclaration(): IElementType {
    advance()
    if (type in DECLARATION_KEYWORDS) advance()
    while (isNameToken()) {
      advance()
      if (!expect(T.DOT)) break
    }
    return T.IMPORT_DECLARATION
  }

  private fun variableDeclaration(): IElementType {
    advance()
    do {
      if (at(T.L_PAREN)) skipBalanced(T.L_PAREN, T.R_PAREN) else expect(T.IDENTIFIER)
      if (expect(T.COLON)) type()
      if (at(T.EQUAL)) node(T.PATTERN_INITIALIZER) { advance(); expression(trailing = true) }
      if (at(T.L_CURLY)) accessorBlock()
    } while (expect(T.COMMA))
    return T.VARIABLE_DECLARATION
  }

  private fun accessorBlock() {
    val block = b.mark()
    advance()
    val clauses = mutableListOf<String>()
    var withBodies = false
    // An `init` accessor is not read as a clause. As the first entry, it sends the whole block to
    // the plain-statements branch below. After `get` or `set`, it ends the clause loop before the
    // closing brace. Swift allows it in an accessor block.
    while (at(T.IDENTIFIER) && b.tokenText in setOf("get", "set", "willSet", "didSet", "mutating", "nonmutating")) {
      val clause = b.mark()
      while (atWord("mutating") || atWord("nonmutating")) advance()
      val word = b.tokenText ?: ""
      advance()
      if (at(T.L_PAREN)) skipBalanced(T.L_PAREN, T.R_PAREN)
      effects()
      if (at(T.L_CURLY)) { codeBlock(); withBodies = true }
      clause.done(when (word) { "set" -> T.SETTER_CLAUSE; "willSet" -> T.WILL_SET_CLAUSE; "didSet" -> T.DID_SET_CLAUSE; else -> T.GETTER_CLAUSE })
      clauses += word
    }
    if (clauses.isEmpty()) { statements(Context.CODE, TokenSet.EMPTY); withBodies = true }
    expect(T.R_CURLY)
    block.done(when {
      "willSet" in clauses || "didSet" in clauses -> T.WILL_SET_DID_SET_BLOCK
      withBodies -> T.GETTER_SETTER_BLOCK
      else -> T.GETTER_SETTER_KEYWORD_BLOCK
    })
  }

  private fun functionDeclaration(): IElementType {
    advance()
    if (at(T.IDENTIFIER) || type in BINARY_OPERATORS || at(T.DOT)) advance()
    genericParameters()
    parameterClause()
    effects()
    if (expect(T.ARROW)) type()
    whereClause()
    if (at(T.L_CURLY)) codeBlock()
    return T.FUNCTION_DECLARATION
  }

  private fun initializerDeclaration(): IElementType {
    advance()
    if ((at(T.QUESTION_MARK) || at(T.EXCL)) && !spaceBefore()) advance()
    genericParameters()
    parameterClause()
    effects()
    whereClause()
    if (at(T.L_CURLY)) codeBlock()
    return T.INITIALIZER_DECLARATION
  }

  private fun subscriptDeclaration(): IElementType {
    advance()
    genericParameters()
    parameterClause()
    if (expect(T.ARROW)) type()
    whereClause()
    if (at(T.L_CURLY)) accessorBlock()
    return T.SUBSCRIPT_DECLARATION
  }

  private fun macroDeclaration(): IElementType {
    advance()
    expect(T.IDENTIFIER)
    genericParameters()
    parameterClause()
    if (expect(T.ARROW)) type()
    if (expect(T.EQUAL)) expression(trailing = true)
    return T.MACRO_DECLARATION
  }

  private fun associatedTypeDeclaration(): IElementType {
    advance()
    expect(T.IDENTIFIER)
    if (expect(T.COLON)) type()
    if (expect(T.EQUAL)) type()
    whereClause()
    return T.ASSOCIATED_TYPE_DECLARATION
  }

  private fun typeDeclaration(declarationType: IElementType, bodyContext: Context): IElementType {
    advance()
    if (declarationType == T.EXTENSION_DECLARATION) type() else expect(T.IDENTIFIER)
    genericParameters()
    if (expect(T.COLON)) {
      do type() while (expect(T.COMMA))
    }
    whereClause()
    if (expect(T.L_CURLY)) {
      statements(bodyContext, TokenSet.EMPTY)
      expect(T.R_CURLY)
    }
    return declarationType
  }

  private fun enumCases() {
    advance()
    do {
      val case = b.mark()
      expect(T.IDENTIFIER)
      val tagged = at(T.L_PAREN)
      if (tagged) node(T.TUPLE_TYPE_ELEMENT) { tupleType() }
      if (expect(T.EQUAL)) expression(trailing = false)
      case.done(if (tagged) T.TAGGED_ENUM_CASE else T.RAW_ENUM_CASE)
    } while (expect(T.COMMA))
  }

  private fun genericParameters() {
    if (!at(T.LESS)) return
    advance()
    // A pack parameter such as `<each T>` stops the list at `T`. The `>` and the parameter clause
    // are then missed, the declaration ends there, and the rest is left to the enclosing
    // statements. Swift accepts `each` here.
    while (at(T.IDENTIFIER)) {
      node(T.GENERIC_PARAMETER) {
        advance()
        if (expect(T.COLON)) type()
      }
      if (!expect(T.COMMA)) break
    }
    expect(T.MORE)
  }

  private fun parameterClause() {
    if (!at(T.L_PAREN)) return
    node(T.PARAMETER_CLAUSE) {
      advance()
      while (!b.eof() && !at(T.R_PAREN)) {
        val before = b.currentOffset
        node(T.PARAMETER) {
          attributes()
          var names = 0
          while (isNameToken() && names < 2 && !at(T.INOUT)) { advance(); names++ }
          if (expect(T.COLON)) type()
          if (at(T.OPERATOR_SIGN) && b.tokenText == "...") advance()
          if (expect(T.EQUAL)) expression(trailing = true)
        }
        if (!expect(T.COMMA) && b.currentOffset == before) break
      }
      expect(T.R_PAREN)
    }
  }

  private fun effects() {
    if (atWord("async")) advance()
    if (at(T.THROWS) || at(T.RETHROWS)) {
      advance()
      if (at(T.L_PAREN) && !spaceBefore()) skipBalanced(T.L_PAREN, T.R_PAREN)
    }
  }

  private fun whereClause() {
    if (!expect(T.WHERE)) return
    do {
      type()
      if (at(T.OPERATOR_SIGN) && b.tokenText == "==") advance()
      else if (!expect(T.COLON)) continue
      do type() while (expect(T.AMP))
    } while (expect(T.COMMA))
  }

  // Types

  private fun type(): Boolean {
    var marker = b.mark()
    if (!typePrimary()) {
      marker.drop()
      return false
    }
    while (true) {
      when {
        (at(T.QUESTION_MARK) || at(T.EXCL)) && !spaceBefore() -> {
          advance()
          marker.done(T.OPTIONAL_TYPE_ELEMENT)
          marker = marker.precede()
        }
        at(T.AMP) -> { advance(); typePrimary() }
        at(T.OPERATOR_SIGN) && b.tokenText == "..." -> advance()
        else -> break
      }
    }
    marker.drop()
    return true
  }

  private fun typePrimary(): Boolean {
    when {
      (atWord("some") || atWord("any")) && b.lookAhead(1).let { it in REFERENCE_WORDS || it == T.L_PAREN || it == T.L_BRACKET } -> {
        node(if (atWord("some")) T.SOME_TYPE_ELEMENT else T.ANY_TYPE_ELEMENT) { advance(); type() }
      }
      type in REFERENCE_WORDS -> node(T.REFERENCE_TYPE_ELEMENT) {
        advance()
        genericArguments()
        while (at(T.DOT) && b.lookAhead(1) == T.IDENTIFIER) {
          advance()
          advance()
          genericArguments()
        }
      }
      at(T.L_BRACKET) -> node(T.ARRAY_DICTIONARY_TYPE_ELEMENT) {
        advance()
        type()
        if (expect(T.COLON)) type()
        expect(T.R_BRACKET)
      }
      at(T.L_PAREN) -> {
        val tuple = b.mark()
        tupleType()
        if (atWord("async") || at(T.THROWS) || at(T.RETHROWS) || at(T.ARROW)) {
          val function = tuple.precede()
          tuple.done(T.TUPLE_TYPE_ELEMENT)
          effects()
          if (expect(T.ARROW)) type()
          function.done(T.FUNCTION_TYPE_ELEMENT)
        }
        else tuple.done(T.TUPLE_TYPE_ELEMENT)
      }
      at(T.ATTRIBUTE_NAME) -> { attributes(); return typePrimary() }
      at(T.INOUT) -> { advance(); return typePrimary() }
      else -> return false
    }
    return true
  }

  private fun tupleType() {
    advance()
    while (!b.eof() && !at(T.R_PAREN)) {
      val before = b.currentOffset
      if (isNameToken() && (b.lookAhead(1) == T.COLON || b.lookAhead(1) == T.IDENTIFIER && b.lookAhead(2) == T.COLON)) {
        while (!at(T.COLON)) advance()
        advance()
      }
      type()
      if (!expect(T.COMMA) && b.currentOffset == before) break
    }
    expect(T.R_PAREN)
  }

  private fun genericArguments() {
    if (!at(T.LESS) || spaceBefore()) return
    advance()
    do type() while (expect(T.COMMA))
    expect(T.MORE)
  }

  // Statements

  private fun codeBlock() {
    if (!at(T.L_CURLY)) return
    node(T.CODE_BLOCK) {
      advance()
      statements(Context.CODE, TokenSet.EMPTY)
      expect(T.R_CURLY)
    }
  }

  private fun ifStatement() {
    advance()
    conditions()
    codeBlock()
    if (expect(T.ELSE)) {
      if (at(T.IF)) ifStatement() else codeBlock()
    }
  }

  private fun conditions() {
    do {
      when {
        at(T.CASE) -> { advance(); pattern(); if (expect(T.EQUAL)) expression(trailing = false) }
        at(T.LET) || at(T.VAR) -> {
          advance()
          if (at(T.IDENTIFIER)) node(T.OPTIONAL_BINDING_VARIABLE) { advance() }
          if (expect(T.COLON)) type()
          if (expect(T.EQUAL)) expression(trailing = false)
        }
        else -> expression(trailing = false)
      }
    } while (expect(T.COMMA))
  }

  private fun forStatement() {
    advance()
    expect(T.CASE)
    if (at(T.LET) || at(T.VAR)) advance()
    when {
      at(T.IDENTIFIER) -> node(T.VALUE_BINDING_PATTERN) { advance() }
      at(T.L_PAREN) -> {
        advance()
        // Only a flat tuple of names is read. In `for ((a, b), c) in pairs`, the loop stops at the
        // inner parenthesis, no `in` is found, and the rest of the header falls to the enclosing
        // statements. Swift accepts nested tuple patterns.
        while (at(T.IDENTIFIER) || at(T.COMMA)) {
          if (at(T.IDENTIFIER)) node(T.VALUE_BINDING_PATTERN) { advance() } else advance()
        }
        expect(T.R_PAREN)
      }
      else -> pattern()
    }
    if (expect(T.COLON)) type()
    if (expect(T.IN)) expression(trailing = false)
    if (expect(T.WHERE)) expression(trailing = false)
    codeBlock()
  }

  private fun switchStatement() = node(T.SWITCH_STATEMENT_OR_EXPRESSION) {
    advance()
    expression(trailing = false)
    if (expect(T.L_CURLY)) {
      statements(Context.SWITCH_BODY, TokenSet.EMPTY)
      expect(T.R_CURLY)
    }
  }

  private fun switchCase() = node(T.SWITCH_CASE) {
    node(T.SWITCH_CASE_LABEL) {
      attributes()
      if (expect(T.CASE)) {
        do {
          pattern()
          if (expect(T.WHERE)) expression(trailing = false)
        } while (expect(T.COMMA))
      }
      else expect(T.DEFAULT)
      expect(T.COLON)
    }
    statements(Context.CODE, TokenSet.create(T.CASE, T.DEFAULT, T.COND_ELSE_IF, T.COND_ELSE, T.COND_END_IF))
  }

  // An optional pattern such as `case let x? = y` stops after `let x`. The `?` becomes an error
  // token and the rest falls to later statements, in `if case` conditions and in switch labels
  // alike. Swift accepts it.
  private fun pattern() {
    when {
      at(T.DOT) && isNameTokenAhead() -> node(T.ENUM_CASE_PATTERN) {
        advance()
        advance()
        if (at(T.L_PAREN)) {
          advance()
          while (!b.eof() && !at(T.R_PAREN)) {
            val before = b.currentOffset
            if (at(T.IDENTIFIER) && b.lookAhead(1) == T.COLON) { advance(); advance() }
            if (at(T.IDENTIFIER) && (b.lookAhead(1) == T.COMMA || b.lookAhead(1) == T.R_PAREN)) node(T.VALUE_BINDING_PATTERN) { advance() }
            else pattern()
            if (!expect(T.COMMA) && b.currentOffset == before) break
          }
          expect(T.R_PAREN)
        }
      }
      (at(T.LET) || at(T.VAR)) && b.lookAhead(1) == T.IDENTIFIER -> node(T.VALUE_BINDING_PATTERN) { advance(); advance() }
      at(T.LET) || at(T.VAR) -> { advance(); pattern() }
      at(T.IS) -> { advance(); type() }
      else -> expression(trailing = false)
    }
    if (expect(T.AS)) type()
  }

  private fun isNameTokenAhead() = b.lookAhead(1).let { it == T.IDENTIFIER || it in SwiftTokenTypes.KEYWORDS }

  private fun ifDirective(context: Context) {
    var clause = b.mark()
    var clauseType = T.IF_DIRECTIVE
    advance()
    directiveCondition()
    val stop = TokenSet.create(T.COND_ELSE_IF, T.COND_ELSE, T.COND_END_IF)
    while (true) {
      statements(context, stop)
      when {
        at(T.COND_ELSE_IF) || at(T.COND_ELSE) -> {
          clause.done(clauseType)
          clause = b.mark()
          clauseType = if (at(T.COND_ELSE)) T.ELSE_DIRECTIVE else T.ELSE_IF_DIRECTIVE
          val withCondition = at(T.COND_ELSE_IF)
          advance()
          if (withCondition) directiveCondition()
        }
        else -> {
          expect(T.COND_END_IF)
          clause.done(clauseType)
          return
        }
      }
    }
  }

  private fun directiveCondition() {
    while (!b.eof() && !newlineBefore()) {
      if (at(T.IDENTIFIER) && b.tokenText in CONDITION_FUNCTIONS && b.lookAhead(1) == T.L_PAREN) {
        advance()
        advance()
        if (at(T.IDENTIFIER)) node(T.PLATFORM_NAME) { advance() }
        while (!b.eof() && !at(T.R_PAREN) && !newlineBefore()) advance()
        expect(T.R_PAREN)
      }
      else advance()
    }
  }

  // Expressions

  private fun expression(trailing: Boolean): Boolean {
    val expression = b.mark()
    if (!prefixExpression(trailing)) {
      expression.drop()
      return false
    }
    var binary = false
    while (true) {
      when {
        at(T.IS) || at(T.AS) -> {
          advance()
          if ((at(T.QUESTION_MARK) || at(T.EXCL)) && !spaceBefore()) advance()
          type()
        }
        type in BINARY_OPERATORS && spaceBefore() == spaceAfter() -> {
          val ternary = at(T.QUESTION_MARK)
          node(T.BINARY_OPERATOR) {
            advance()
            while (type in BINARY_OPERATORS && !spaceBefore()) advance()
          }
          if (!prefixExpression(trailing)) break
          if (ternary && at(T.COLON)) {
            node(T.BINARY_OPERATOR) { advance() }
            if (!prefixExpression(trailing)) break
          }
        }
        else -> break
      }
      binary = true
    }
    if (binary) expression.done(T.COMPLEX_OPERATOR_EXPRESSION) else expression.drop()
    return true
  }

  private fun prefixExpression(trailing: Boolean): Boolean {
    while (true) {
      when {
        (at(T.OPERATOR_SIGN) || at(T.EXCL) || at(T.AMP) || at(T.BACKSLASH)) && !spaceAfter() -> advance()
        at(T.TRY) -> { advance(); if ((at(T.QUESTION_MARK) || at(T.EXCL)) && !spaceBefore()) advance() }
        // Only `await` is read as a prefix word here. `consume x` or `copy x` becomes a reference
        // to `consume` or `copy`, followed by a separate statement. Swift reads these words as
        // operators.
        atWord("await") && b.lookAhead(1).let { it != null && it !in NOT_AFTER_PREFIX_WORD } -> advance()
        else -> return postfixExpression(trailing)
      }
    }
  }

  private fun postfixExpression(trailing: Boolean): Boolean {
    var marker = b.mark()
    var callable = type in REFERENCE_WORDS || at(T.DOT) || at(T.HASH)
    if (!primaryExpression(trailing)) {
      marker.drop()
      return false
    }
    while (true) {
      when {
        at(T.DOT) && (isNameTokenAhead() || b.lookAhead(1) == T.INTEGER_LITERAL) -> {
          advance()
          advance()
          marker.done(T.REFERENCE_EXPRESSION)
          marker = marker.precede()
          callable = true
        }
        at(T.L_PAREN) && !newlineBefore() -> {
          argumentList()
          if (trailing && at(T.L_CURLY) && !newlineBefore() && !observersAhead()) trailingClosures()
          marker.done(T.CALL_EXPRESSION)
          marker = marker.precede()
          callable = true
        }
        callable && trailing && at(T.L_CURLY) && !newlineBefore() && !observersAhead() -> {
          trailingClosures()
          marker.done(T.CALL_EXPRESSION)
          marker = marker.precede()
        }
        at(T.L_BRACKET) && !spaceBefore() -> {
          advance()
          arguments(T.R_BRACKET)
          expect(T.R_BRACKET)
          marker.done(T.SUBSCRIPT_EXPRESSION)
          marker = marker.precede()
        }
        (at(T.QUESTION_MARK) || at(T.EXCL)) && !spaceBefore() -> advance()
        at(T.LESS) && !spaceBefore() -> {
          val generic = b.mark()
          genericArguments()
          if (at(T.L_PAREN) || at(T.DOT)) generic.drop() else { generic.rollbackTo(); break }
        }
        else -> break
      }
    }
    marker.drop()
    return true
  }

  /** `{ willSet` or `{ didSet`: the observers of a variable, not a trailing closure. */
  private fun observersAhead(): Boolean {
    val probe = b.mark()
    advance()
    val observers = atWord("willSet") || atWord("didSet")
    probe.rollbackTo()
    return observers
  }

  private fun trailingClosures() {
    closure()
    while (at(T.IDENTIFIER) && b.lookAhead(1) == T.COLON && b.lookAhead(2) == T.L_CURLY) {
      advance()
      advance()
      closure()
    }
  }

  private fun primaryExpression(trailing: Boolean): Boolean {
    when {
      type in REFERENCE_WORDS -> node(T.REFERENCE_EXPRESSION) { advance() }
      type in LITERALS -> advance()
      at(T.ISTRING_BEGIN) || at(T.IMULTILINE_STRING_BEGIN) -> string()
      at(T.REGEX_BEGIN) || at(T.BARE_SLASH_REGEX_BEGIN) -> regex()
      at(T.DOT) && isNameTokenAhead() -> node(T.REFERENCE_EXPRESSION) { advance(); advance() }
      at(T.HASH) && b.lookAhead(1) == T.IDENTIFIER -> node(T.REFERENCE_EXPRESSION) { advance(); advance() }
      at(T.L_PAREN) -> node(T.TUPLE_EXPRESSION) {
        advance()
        arguments(T.R_PAREN)
        expect(T.R_PAREN)
      }
      at(T.L_BRACKET) -> node(T.ARRAY_DICTIONARY_EXPRESSION) {
        advance()
        while (!b.eof() && !at(T.R_BRACKET)) {
          val before = b.currentOffset
          if (!at(T.COLON)) expression(trailing = true)
          if (expect(T.COLON)) expression(trailing = true)
          if (!expect(T.COMMA) && b.currentOffset == before) break
        }
        expect(T.R_BRACKET)
      }
      at(T.L_CURLY) && trailing -> closure()
      at(T.SWITCH) -> switchStatement()
      at(T.IF) -> ifStatement()
      else -> return false
    }
    return true
  }

  private fun arguments(closing: IElementType) {
    while (!b.eof() && !at(closing)) {
      val before = b.currentOffset
      node(T.ARGUMENT_LIST_ITEM) {
        if (isNameToken() && b.lookAhead(1) == T.COLON) {
          advance()
          advance()
        }
        if (!expression(trailing = true) && type in BINARY_OPERATORS) advance()
      }
      if (!expect(T.COMMA) && b.currentOffset == before) break
    }
  }

  private fun argumentList() = node(T.PARENTHESIZED_ARGUMENT_LIST) {
    advance()
    arguments(T.R_PAREN)
    expect(T.R_PAREN)
  }

  private fun closure() = node(T.CLOSURE_EXPRESSION) {
    advance()
    closureSignature()
    statements(Context.CODE, TokenSet.EMPTY)
    expect(T.R_CURLY)
  }

  private fun closureSignature() {
    val signature = b.mark()
    attributes()
    if (at(T.L_BRACKET)) skipBalanced(T.L_BRACKET, T.R_BRACKET)
    when {
      at(T.L_PAREN) -> node(T.CLOSURE_PARAMETER_CLAUSE) {
        advance()
        while (isNameToken()) {
          node(T.CLOSURE_PARAMETER) {
            while (isNameToken()) advance()
            if (expect(T.COLON)) type()
          }
          if (!expect(T.COMMA)) break
        }
        expect(T.R_PAREN)
      }
      at(T.IDENTIFIER) -> node(T.INLINED_CLOSURE_PARAMETER_CLAUSE) {
        do node(T.INLINED_PARAMETER) { expect(T.IDENTIFIER) } while (expect(T.COMMA))
      }
    }
    effects()
    if (expect(T.ARROW)) type()
    if (expect(T.IN)) signature.drop() else signature.rollbackTo()
  }

  private fun string() {
    node(T.STRING) {
      advance()
      while (true) {
        when {
          at(T.ISTRING_ESCAPE) -> { advance(); if (at(T.L_PAREN)) argumentList() }
          at(T.ISTRING_END) || at(T.IMULTILINE_STRING_END) -> { advance(); return@node }
          type in STRING_PIECES -> advance()
          else -> return@node
        }
      }
    }
  }

  private fun regex() {
    if (at(T.BARE_SLASH_REGEX_BEGIN)) {
      node(T.BARE_SLASH_REGEX) { advance(); expect(T.REGEX_CONTENT); expect(T.BARE_SLASH_REGEX_END) }
      return
    }
    val regex = b.mark()
    advance()
    val multiline = at(T.REGEX_CONTENT) && b.tokenText!!.contains('\n')
    expect(T.REGEX_CONTENT)
    regex.done(when {
      !expect(T.REGEX_END) -> T.UNCLOSED_REGEX
      multiline -> T.MULTILINE_REGEX
      else -> T.SINGLE_LINE_ESCAPED_REGEX
    })
  }
}
