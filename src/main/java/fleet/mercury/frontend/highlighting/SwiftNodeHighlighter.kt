/*
 * Maps Swift syntax nodes to editor text attribute keys for highlighting. swiftNodeHighlighter is
 * the entry point: it defers to swiftSoftKeywordHighlighter, and when that yields null,
 * getAttribute classifies the node by its element type against fixed groups of punctuation,
 * comments, strings, regexes, escapes, attributes and directives. Identifier tokens, and keyword
 * tokens that isKeywordUsedAsIdentifier accepts, go to findIdentifierType. That function finds an
 * enclosing node through findParent over the IDENTIFIER_KINDS keys and picks a key from that
 * node's type, refining variables and references by their parent. Keys listed in
 * HOVERABLE_ATTRIBUTES come back as copies marked hyperlink-hoverable, and all tables are built
 * once at file load and only read afterwards.
 */
package fleet.mercury.frontend.highlighting

import fleet.com.intellij.psi.StringEscapesTokenTypes
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lang.parser.SwiftFileElementType
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.com.jetbrains.swift.parser.isKeywordUsedAsIdentifier
import fleet.mercury.frontend.util.findParent
import fleet.mercury.frontend.util.parentSkippingDirectives
import noria.model.components.editor.HoverableKind
import noria.model.components.editor.TextAttributesKey

/**
 * The keys serve two roles: their set is what findParent searches for around an identifier, and
 * their values are the default key for the node found. findIdentifierType overrides the value for
 * actors, enum cases, variable declarations and reference expressions, so editing those entries
 * here alone does not change how their identifiers look.
 */
private val IDENTIFIER_KINDS = mapOf(
    SwiftParserTypes.IMPORT_DECLARATION to swiftEditorScheme.identifier,
    SwiftParserTypes.CLASS_DECLARATION to swiftEditorScheme.`class`,
    SwiftParserTypes.ACTOR_DECLARATION to swiftEditorScheme.`class`,
    SwiftParserTypes.ENUM_DECLARATION to swiftEditorScheme.enum,
    SwiftParserTypes.STRUCT_DECLARATION to swiftEditorScheme.struct,
    SwiftParserTypes.EXTENSION_DECLARATION to swiftEditorScheme.`class`,
    SwiftParserTypes.PROTOCOL_DECLARATION to swiftEditorScheme.protocol,
    SwiftParserTypes.FUNCTION_DECLARATION to swiftEditorScheme.functionDeclaration,
    SwiftParserTypes.DEINITIALIZER_DECLARATION to swiftEditorScheme.functionDeclaration,
    SwiftParserTypes.INITIALIZER_DECLARATION to swiftEditorScheme.functionDeclaration,
    SwiftParserTypes.OPERATOR_DECLARATION to swiftEditorScheme.functionDeclaration,
    SwiftParserTypes.PRECEDENCE_GROUP_DECLARATION to swiftEditorScheme.functionDeclaration,
    SwiftParserTypes.SUBSCRIPT_DECLARATION to swiftEditorScheme.functionDeclaration,
    SwiftParserTypes.ASSOCIATED_TYPE_DECLARATION to swiftEditorScheme.typeName,
    SwiftParserTypes.GENERIC_PARAMETER to swiftEditorScheme.typeParameter,
    SwiftParserTypes.TYPE_ALIAS_DECLARATION to swiftEditorScheme.typeName,
    SwiftParserTypes.VARIABLE_DECLARATION to swiftEditorScheme.variable,
    SwiftParserTypes.VALUE_BINDING_PATTERN to swiftEditorScheme.variable,
    SwiftParserTypes.OPTIONAL_BINDING_VARIABLE to swiftEditorScheme.variable,
    SwiftParserTypes.SETTER_CLAUSE to swiftEditorScheme.keyword,
    SwiftParserTypes.GETTER_CLAUSE to swiftEditorScheme.keyword,
    SwiftParserTypes.WILL_SET_CLAUSE to swiftEditorScheme.keyword,
    SwiftParserTypes.DID_SET_CLAUSE to swiftEditorScheme.keyword,
    SwiftParserTypes.PARAMETER to swiftEditorScheme.parameter,
    SwiftParserTypes.CLOSURE_PARAMETER to swiftEditorScheme.parameter,
    SwiftParserTypes.INLINED_PARAMETER to swiftEditorScheme.parameter,
    SwiftParserTypes.TUPLE_TYPE_ELEMENT to swiftEditorScheme.parameter,
    SwiftParserTypes.CALL_EXPRESSION to swiftEditorScheme.functionCall,
    SwiftParserTypes.ARGUMENT_LIST_ITEM to swiftEditorScheme.namedArgument,
    SwiftParserTypes.REFERENCE_TYPE_ELEMENT to swiftEditorScheme.typeName,
    SwiftParserTypes.REFERENCE_EXPRESSION to swiftEditorScheme.identifier,
    SwiftParserTypes.TAGGED_ENUM_CASE to swiftEditorScheme.field,
    SwiftParserTypes.RAW_ENUM_CASE to swiftEditorScheme.field,
    SwiftParserTypes.ENUM_CASE_PATTERN to swiftEditorScheme.identifier,

    SwiftParserTypes.IF_DIRECTIVE to swiftEditorScheme.directive,
    SwiftParserTypes.ELSE_IF_DIRECTIVE to swiftEditorScheme.directive,
    SwiftParserTypes.ROOT_POSTFIX_IF_CONFIG_EXPRESSION to swiftEditorScheme.directive,
    SwiftParserTypes.POSTFIX_IF_CONFIG_ELSE_IF to swiftEditorScheme.directive,

    // a `some` or `any` type should be highlighted as the keyword is
    SwiftParserTypes.SOME_TYPE_ELEMENT to swiftEditorScheme.keyword,
    SwiftParserTypes.ANY_TYPE_ELEMENT to swiftEditorScheme.keyword,

    SwiftParserTypes.PLATFORM_NAME to swiftEditorScheme.identifier,
)

/**
 * Enclosing kinds that turn a variable declaration into a property; consulted only by
 * handleVariableDeclaration on the declaration's parent.
 */
private val TYPE_DECLARATIONS = TokenSet.create(
    SwiftParserTypes.ACTOR_DECLARATION,
    SwiftParserTypes.CLASS_DECLARATION,
    SwiftParserTypes.ENUM_DECLARATION,
    SwiftParserTypes.EXTENSION_DECLARATION,
    SwiftParserTypes.PROTOCOL_DECLARATION,
    SwiftParserTypes.STRUCT_DECLARATION,
)

/**
 * findIdentifierType returns keys in this set as hyperlink-hoverable copies; the field, keyword
 * and directive values from IDENTIFIER_KINDS are not listed and stay plain.
 */
private val HOVERABLE_ATTRIBUTES = hashSetOf<TextAttributesKey>(
    swiftEditorScheme.identifier,
    swiftEditorScheme.variable,
    swiftEditorScheme.parameter,
    swiftEditorScheme.functionDeclaration,
    swiftEditorScheme.functionCall,
    swiftEditorScheme.typeName,
    swiftEditorScheme.property,
    swiftEditorScheme.protocol,
    swiftEditorScheme.`class`,
    swiftEditorScheme.enum,
    swiftEditorScheme.struct,
    swiftEditorScheme.typeParameter,
    swiftEditorScheme.namedArgument,
    swiftEditorScheme.enumValue,
)

/**
 * Only numbers and keywords are table-driven; getAttribute consults this map last, so a type
 * matched by any explicit branch never reaches it.
 */
private val TOKEN_ATTRIBUTES = buildMap<IElementType, TextAttributesKey> {
    fillMap(this, SwiftTokenTypes.NUMBERS, swiftEditorScheme.number)
    // Filled after numbers, so a type present in both token sets would end up mapped to keyword.
    fillMap(this, SwiftTokenTypes.KEYWORDS, swiftEditorScheme.keyword)
}

/**
 * Any non-null key from swiftSoftKeywordHighlighter wins; getAttribute runs only when it yields
 * null.
 */
fun swiftNodeHighlighter(node: SyntaxNode): TextAttributesKey? = swiftSoftKeywordHighlighter(node) ?: getAttribute(node)

private fun getAttribute(node: SyntaxNode): TextAttributesKey? {
    // A node type that is not an IElementType becomes null here and matches none of the explicit
    // branches below.
    val type = node.type as? IElementType
    // Branches are tested top to bottom and the first match wins; a type named in none of them
    // falls to the else branch.
    return when {
        // Identifiers are classified by their enclosing syntax rather than by the token itself.
        type == SwiftParserTypes.IDENTIFIER -> findIdentifierType(node)

        type == SwiftParserTypes.L_CURLY ||
                type == SwiftParserTypes.R_CURLY ||
                type == SwiftParserTypes.L_BRACKET ||
                type == SwiftParserTypes.R_BRACKET ||
                type == SwiftParserTypes.L_PAREN ||
                type == SwiftParserTypes.R_PAREN -> swiftEditorScheme.punctuationOperator

        type == SwiftParserTypes.COMMA ||
                type == SwiftParserTypes.COLON ||
                type == SwiftParserTypes.SEMICOLON ||
                type == SwiftParserTypes.DOT ||
                type == SwiftParserTypes.HASH -> swiftEditorScheme.punctuation

        // Template background from the highlighting lexer extender is styled as a comment,
        // alongside real comments.
        type == SwiftHighlightingLexerExtender.TEMPLATE_BACKGROUND ||
                type == SwiftParserTypes.EOL_COMMENT ||
                type == SwiftParserTypes.SHEBANG_COMMENT ||
                type == SwiftParserTypes.BLOCK_COMMENT -> swiftEditorScheme.comment

        type == SwiftParserTypes.ISTRING_BEGIN ||
                type == SwiftParserTypes.ISTRING_CONTENT ||
                type == SwiftParserTypes.ISTRING_END ||
                type == SwiftParserTypes.IMULTILINE_STRING_BEGIN ||
                type == SwiftParserTypes.IMULTILINE_STRING_END -> swiftEditorScheme.string

        type == SwiftParserTypes.REGEX_BEGIN ||
                type == SwiftParserTypes.BARE_SLASH_REGEX_BEGIN ||
                type == SwiftParserTypes.REGEX_CONTENT ||
                type == SwiftParserTypes.BARE_SLASH_REGEX ||
                type == SwiftParserTypes.REGEX_END ||
                type == SwiftParserTypes.BARE_SLASH_REGEX_END -> swiftEditorScheme.regexp

        type == SwiftParserTypes.ISTRING_ESCAPE ||
                type == StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN ||
                type == SwiftParserTypes.ISTRING_ESCAPE_SEQUENCE ||
                type == StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN ||
                type == StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN -> swiftEditorScheme.stringEscape

        type == SwiftParserTypes.INSTANCE_SELF ||
                type == SwiftParserTypes.SUPER -> swiftEditorScheme.keyword

        type == SwiftParserTypes.CUSTOM_ATTRIBUTE ||
                type == SwiftParserTypes.ATTRIBUTE_ARGUMENT ||
                type == SwiftParserTypes.ATTRIBUTE_ARGUMENT_CLAUSE ||
                type == SwiftParserTypes.ATTRIBUTE_ARGUMENT_LABEL ||
                type == SwiftParserTypes.ATTRIBUTE_ARGUMENT_VALUE ||
                type == SwiftParserTypes.ATTRIBUTE_INITIALIZER ||
                type == SwiftParserTypes.ATTRIBUTE_QUALIFIER ||
                type == SwiftParserTypes.ATTRIBUTE -> swiftEditorScheme.attribute

        // POSTFIX_IF_CONFIG_ELSE_IF also appears in IDENTIFIER_KINDS; here it styles the node
        // itself, while there it styles identifiers whose findParent result is that node.
        type == SwiftParserTypes.COND_IF ||
                type == SwiftParserTypes.COND_ELSE_IF ||
                type == SwiftParserTypes.COND_ELSE ||
                type == SwiftParserTypes.COND_END_IF ||
                type == SwiftParserTypes.LINE_CONTROL_STATEMENT ||
                type == SwiftParserTypes.POSTFIX_IF_CONFIG_ELSE ||
                type == SwiftParserTypes.POSTFIX_IF_CONFIG_ELSE_IF ||
                type == SwiftParserTypes.NESTED_POSTFIX_IF_CONFIG_EXPRESSION -> swiftEditorScheme.directive

        type == TokenType.ERROR_ELEMENT -> swiftEditorScheme.error

        else -> {
            // A keyword token is rerouted to identifier handling only when
            // isKeywordUsedAsIdentifier accepts it together with its parent's type; otherwise it
            // falls through to TOKEN_ATTRIBUTES.
            if (SwiftTokenTypes.KEYWORDS.contains(type)) {
                // A missing parent yields a null parent type, which is passed on unchanged.
                val parentType = node.parent()?.type as? IElementType

                if (isKeywordUsedAsIdentifier(type, parentType)) {
                    return findIdentifierType(node)
                }
            }

            // Yields null for any type absent from the table, leaving the node without a key from
            // this function.
            TOKEN_ATTRIBUTES[type]
        }

    }
}

/**
 * Returns type for identifier
 * @param node identifier node
 * @return attribute type
 */
private fun findIdentifierType(node: SyntaxNode): TextAttributesKey? {
    // Editor placeholders (`<#...#>`) get no highlighting.
    if (node.type == SwiftParserTypes.IDENTIFIER && node.text.let { it.startsWith("<#") && it.endsWith("#>") }) {
        // Reached only for IDENTIFIER nodes, so keywords routed here from getAttribute never take
        // this exit.
        return null
    }

    // When findParent returns null, every branch below misses, IDENTIFIER_KINDS has no null key,
    // and the identifier gets the plain identifier key.
    val mainNode = findParent(node, IDENTIFIER_KINDS.keys)
    // The parent is looked up through parentSkippingDirectives and is used only by the variable
    // and reference handlers.
    val parent = mainNode?.parentSkippingDirectives()

    val type: TextAttributesKey = when (mainNode?.type) {
        SwiftParserTypes.ACTOR_DECLARATION -> swiftEditorScheme.`class`
        // Enum case names are styled as enum values, not with the field key stored in
        // IDENTIFIER_KINDS.
        SwiftParserTypes.RAW_ENUM_CASE,
        SwiftParserTypes.TAGGED_ENUM_CASE -> swiftEditorScheme.enumValue
        SwiftParserTypes.VARIABLE_DECLARATION -> handleVariableDeclaration(parent)
        // The decision depends only on the reference's parent, not on the reference's own text.
        SwiftParserTypes.REFERENCE_EXPRESSION -> handleReferenceExpression(parent)
        else -> IDENTIFIER_KINDS[mainNode?.type as? IElementType] ?: swiftEditorScheme.identifier
    }

    // Example: an identifier whose findParent result is a CLASS_DECLARATION maps to the class key,
    // which is in this set, so a HyperLink copy is returned; one under a SOME_TYPE_ELEMENT maps to
    // keyword and is returned unchanged.
    return if (type in HOVERABLE_ATTRIBUTES) {
        type.copy(hoverableKind = HoverableKind.HyperLink)
    } else {
        type
    }
}

/**
 * A reference whose parent is a call expression is the callee and gets functionCall; any other
 * parent, or none, gives identifier.
 */
private fun handleReferenceExpression(parent: SyntaxNode?): TextAttributesKey {
    return if (parent?.type == SwiftParserTypes.CALL_EXPRESSION) {
        swiftEditorScheme.functionCall
    } else {
        swiftEditorScheme.identifier
    }
}

private fun handleVariableDeclaration(parent: SyntaxNode?): TextAttributesKey {
    return when {
        // Only a parent in TYPE_DECLARATIONS makes the variable a property; a file-level parent,
        // any other parent and a null parent all give variable.
        parent?.type as? IElementType in TYPE_DECLARATIONS -> swiftEditorScheme.property
        parent?.type is SwiftFileElementType -> swiftEditorScheme.variable
        else -> swiftEditorScheme.variable
    }
}

private fun fillMap(
    map: MutableMap<IElementType, TextAttributesKey>,
    keys: TokenSet,
    value: TextAttributesKey
) {
    // Each type in the set is mapped to the same value, overwriting any earlier entry for that
    // type.
    keys.types.forEach { map[it] = value }
}
