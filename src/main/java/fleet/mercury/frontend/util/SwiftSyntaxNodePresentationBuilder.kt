/*
 * Builds one-line signatures of Swift declarations from their syntax tree. Each declaration kind
 * has a builder object; the callable kinds share CallableDeclaration.build, which appends the
 * identifier, parameters, async/throws clause and result type in that order. Type annotations go
 * through appendTypeElementImage, which dispatches on the node type and recurses into generic
 * arguments, collection elements and function types. Builders returning String? give null when a
 * required name or keyword is missing.
 */
package fleet.mercury.frontend.util

import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.findFirstChild
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes

// Signatures of declarations as the structure view and breadcrumbs show them, e.g. `func f(a: Int) async throws -> T`.
internal object SwiftSyntaxNodePresentationBuilder {
  val TYPE_IDENTIFIER: TokenSet = TokenSet.create(SwiftParserTypes.IDENTIFIER, SwiftParserTypes.ANY, SwiftParserTypes.SELF_TYPE)

  /**
   * Text of the first IDENTIFIER child, escaped for the given kind; null when there is none.
   */
  private fun SyntaxNode.name(kind: EscapeKind): String? =
    findFirstChild(SwiftParserTypes.IDENTIFIER)?.text?.textPresentation(kind)?.toString()

  private fun StringBuilder.appendTypeElementImage(node: SyntaxNode) {
    // The fallback collapses every whitespace run to one space, so a type written across lines
    // comes out on one line.
    when (node.type) {
      SwiftParserTypes.REFERENCE_TYPE_ELEMENT -> appendReferenceTypeElement(node)
      SwiftParserTypes.ARRAY_DICTIONARY_TYPE_ELEMENT -> appendArrayDictionaryTypeElementImage(node)
      SwiftParserTypes.FUNCTION_TYPE_ELEMENT -> appendFunctionTypeElementImage(node)
      else -> append(node.text.split(Regex("\\s+")).joinToString(" "))
    }
  }

  private fun StringBuilder.appendReferenceTypeElement(node: SyntaxNode) {
    // The path segments the closure keeps are joined with dots, as in `Swift.Array`.
    append(node.children().filter(SwiftSyntaxNodePresentationBuilderAppendReferenceTypeElementClosure1x1).joinToString(".") { it.text })
    // Child type elements are the generic arguments, each rendered recursively:
    // `Dictionary<String, Int>`.
    val arguments = node.children().filter { (it.type as? IElementType) in SwiftTokenTypes.TYPE_ELEMENTS }.toList()
    if (arguments.isNotEmpty()) {
      append('<')
      arguments.forEachIndexed { i, argument -> if (i > 0) append(", "); appendTypeElementImage(argument) }
      append('>')
    }
  }

  private fun StringBuilder.appendArrayDictionaryTypeElementImage(node: SyntaxNode) {
    // Element types are joined by `: ` inside brackets, so one element gives `[Int]` and two give
    // `[String: Int]`.
    append('[')
    node.children().filter(SwiftSyntaxNodePresentationBuilderAppendArrayDictionaryTypeElementImageClosure1x1)
      .forEachIndexed { i, element -> if (i > 0) append(": "); appendTypeElementImage(element) }
    append(']')
  }

  private fun StringBuilder.appendFunctionTypeElementImage(node: SyntaxNode) {
    // The first kept child is the parameter side; with two or more, the last is the result, giving
    // `(Int) -> String`.
    val elements = node.children().filter(SwiftSyntaxNodePresentationBuilderAppendFunctionTypeElementImageClosure1x1).toList()
    elements.firstOrNull()?.let { appendTypeElementImage(it) }
    appendAsyncThrowsClause(node)
    if (elements.size > 1) {
      append(" -> ")
      appendTypeElementImage(elements.last())
    }
  }

  private fun StringBuilder.appendAsyncThrowsClause(node: SyntaxNode) {
    // Only node types in ASYNC_THROWS_CLAUSE_SUBJECTS may add a clause; any other node adds
    // nothing.
    if ((node.type as? IElementType) !in ASYNC_THROWS_CLAUSE_SUBJECTS) return
    if (node.children().any(SwiftSyntaxNodePresentationBuilderAppendAsyncThrowsClauseAsyncClosure1x1)) append(" async")
    // The first throws or rethrows is copied as written, after async when both are present.
    node.children().firstOrNull { it.type == SwiftParserTypes.THROWS || it.type == SwiftParserTypes.RETHROWS }?.let { append(' ').append(it.text) }
  }

  private fun StringBuilder.appendParameters(node: SyntaxNode) {
    // Only PARAMETER children of the first parameter clause; without a clause this prints `()`.
    val parameters = node.findFirstChild(SwiftParserTypes.PARAMETER_CLAUSE)?.children()?.filter { it.type == SwiftParserTypes.PARAMETER }.orEmpty()
    append('(')
    parameters.forEachIndexed { i, parameter ->
      if (i > 0) append(", ")
      // Labels before the colon, identifiers and keywords, escaped and joined by spaces: `from
      // start: Int` keeps both labels.
      append(parameter.children().takeWhile { it.type != SwiftParserTypes.COLON }
               .filter { it.type == SwiftParserTypes.IDENTIFIER || (it.type as? IElementType) in SwiftTokenTypes.KEYWORDS }
               .joinToString(" ") { it.text.textPresentation(EscapeKind.parameterDeclaration) })
      parameter.findFirstTypeElementChild()?.let { append(": "); appendTypeElementImage(it) }
    }
    append(')')
  }

  private fun StringBuilder.appendResultType(node: SyntaxNode) {
    val arrow = node.findFirstChild(SwiftParserTypes.ARROW) ?: return
    // The first type element after the arrow; without an arrow or such a type the signature has no
    // result part.
    val result = generateSequence(arrow.nextSibling()) { it.nextSibling() }.firstOrNull { (it.type as? IElementType) in SwiftTokenTypes.TYPE_ELEMENTS } ?: return
    append(" -> ")
    appendTypeElementImage(result)
  }

  object VariableDeclaration {
    private fun buildSpecifier(node: SyntaxNode): String? =
      node.children().firstOrNull(SwiftSyntaxNodePresentationBuilderVariableDeclarationBuildSpecifierClosure1x1)?.text?.toString()

    fun build(node: SyntaxNode): String? = buildString {
      // The specifier and the name are both required; a missing one returns null from build
      // itself, since buildString is inline.
      append(buildSpecifier(node) ?: return null)
      append(' ').append(node.name(EscapeKind.memberDeclaration) ?: return null)
      node.findFirstTypeElementChild()?.let { append(": "); appendTypeElementImage(it) }
    }
  }

  abstract class CallableDeclaration {
    protected abstract fun buildIdentifier(node: SyntaxNode): String?

    fun build(node: SyntaxNode): String? = buildString {
      // A null identifier makes build return null; otherwise the parts follow in this fixed order.
      append(buildIdentifier(node) ?: return null)
      appendParameters(node)
      appendAsyncThrowsClause(node)
      appendResultType(node)
    }

    object Function : CallableDeclaration() {
      override fun buildIdentifier(node: SyntaxNode): String? {
        // The name is the first non-whitespace sibling after `func`; a non-identifier such as an
        // operator token is kept as written, giving `func +`.
        val name = node.findFirstChild(SwiftParserTypes.FUNC)?.let { generateSequence(it.nextSibling()) { next -> next.nextSibling() } }
          ?.firstOrNull { it.type != TokenType.WHITE_SPACE } ?: return null
        return "func " + if (name.type == SwiftParserTypes.IDENTIFIER) name.text.textPresentation(EscapeKind.memberDeclaration) else name.text
      }
    }

    object Initializer : CallableDeclaration() {
      val FAILABLE_INIT_MARK: TokenSet = TokenSet.create(SwiftParserTypes.QUESTION_MARK, SwiftParserTypes.EXCL)

      override fun buildIdentifier(node: SyntaxNode): String =
        "init" + (node.children().firstOrNull(SwiftSyntaxNodePresentationBuilderCallableDeclarationInitializerAppendFailableInitMarkMarkClosure1x1)?.text ?: "")
    }

    object Subscript : CallableDeclaration() {
      override fun buildIdentifier(node: SyntaxNode): String = "subscript"
    }

    object Macro : CallableDeclaration() {
      override fun buildIdentifier(node: SyntaxNode): String? =
        node.children().filter(SwiftSyntaxNodePresentationBuilderCallableDeclarationMacroBuildIdentifierClosure1x1).drop(1).firstOrNull()
          ?.let { "macro " + it.text.textPresentation(EscapeKind.memberDeclaration) }
    }
  }

  object Deinitializer {
    fun build(node: SyntaxNode): String = "deinit"
  }

  object Operator {
    fun build(node: SyntaxNode): String? {
      val operator = node.findFirstChild(SwiftParserTypes.OPERATOR) ?: return null
      // The name is the sibling right after `operator`, skipping at most one whitespace node.
      val name = operator.nextSibling()?.let { if (it.type == TokenType.WHITE_SPACE) it.nextSibling() else it } ?: return null
      // The modifier text and a space go in front, so `infix operator +` keeps its fixity; without
      // modifiers the result is `operator +`.
      val fixity = node.findFirstChild(SwiftParserTypes.MODIFIER_LIST)?.text?.let { "$it " } ?: ""
      return "${fixity}operator ${name.text}"
    }
  }

  object PrecedenceGroup {
    fun build(node: SyntaxNode): String? = node.name(EscapeKind.memberDeclaration)?.let { "precedencegroup $it" }
  }
}
