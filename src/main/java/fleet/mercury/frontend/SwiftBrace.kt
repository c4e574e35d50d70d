/*
 * Describes Swift's bracket tokens for the editor's brace handling: each object pairs a token type
 * with its partner and says whether it closes, and the symbols are the token types' string forms.
 * The shared shouldSuggestClosing looks past error elements at the next token and offers the
 * partner only when there is none or it is in SUGGEST_CLOSING_SWIFT_BRACE_BEFORE. Angle brackets
 * get their own rules: LAngle judges from the tokens before `<` whether a generic list starts, and
 * both angle objects stop counting as braces inside a binary operator.
 */
package fleet.mercury.frontend

import fleet.ast.WhitespaceNodeAspect
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.skipForward
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.LAngleBraceNodeAspect
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.frontend.lang.aspects.prevSiblingSkipWhitespaces
import fleet.frontend.lang.getAspectMap
import noria.model.components.editor.SuggestClosing

internal sealed class SwiftBrace(
  override val nodeType: IElementType,
  override val pairedNodeType: IElementType,
  val isRight: Boolean
) : SimpleBraceNodeAspect {
  val symbol: String get() = nodeType.toString()
  val pairedSymbol: String get() = pairedNodeType.toString()

  object LBrace : SwiftBrace(SwiftParserTypes.L_CURLY, SwiftParserTypes.R_CURLY, false)
  object RBrace : SwiftBrace(SwiftParserTypes.R_CURLY, SwiftParserTypes.L_CURLY, true)
  object LBracket : SwiftBrace(SwiftParserTypes.L_BRACKET, SwiftParserTypes.R_BRACKET, false)
  object RBracket : SwiftBrace(SwiftParserTypes.R_BRACKET, SwiftParserTypes.L_BRACKET, true)
  object LParen : SwiftBrace(SwiftParserTypes.L_PAREN, SwiftParserTypes.R_PAREN, false)
  object RParen : SwiftBrace(SwiftParserTypes.R_PAREN, SwiftParserTypes.L_PAREN, true)

  object LAngle : LAngleBraceNodeAspect(SwiftParserTypes.LESS, SwiftParserTypes.MORE) {
    private val GENERIC_NAMED_ENTITY_KEYWORDS = TokenSet.create(
      SwiftParserTypes.FUNC,
      SwiftParserTypes.STRUCT,
      SwiftParserTypes.CLASS,
      SwiftParserTypes.ENUM,
      SwiftParserTypes.TYPEALIAS
    )

    private val FAILABLE_INIT_MARK = TokenSet.create(
      SwiftParserTypes.QUESTION_MARK,
      SwiftParserTypes.EXCL
    )

    private val DIRECT_BRACE_KEYWORDS = TokenSet.create(
      SwiftParserTypes.INIT,
      SwiftParserTypes.SUBSCRIPT
    )

    override fun shouldSuggestClosing(
      prevElement: SyntaxNode,
      offset: Long
    ): Boolean {
      // The preceding token must end exactly at the typed `<`, so `Foo <` with a space between
      // them never suggests `>`.
      if (prevElement.endOffset != offset) return false

      val prevType = prevElement.type as? IElementType ?: return false
      return when {
        // Examples: `func swap<` gives true from the keyword, `actor Box<` from the actor check,
        // `Array<` from the upper-case test, while `count<` after no keyword gives false.
        prevType == SwiftParserTypes.IDENTIFIER -> {
          val wsAspectMap = getAspectMap(WhitespaceNodeAspect.Id)
          val prevPrevElement = prevSiblingSkipWhitespaces(prevElement, wsAspectMap)
          val prevPrevType = prevPrevElement?.type as? IElementType
          val isActor = prevPrevElement.isActorKeyword()
          when {
            GENERIC_NAMED_ENTITY_KEYWORDS.contains(prevPrevType) -> true
            isActor -> true
            isTypeLikeIdentifier(prevElement) -> true
            else -> false
          }
        }
        // Covers failable initializers such as `init?<` or `init!<`, where the mark sits between
        // `init` and `<`.
        FAILABLE_INIT_MARK.contains(prevType) -> {
          val wsAspectMap = getAspectMap(WhitespaceNodeAspect.Id)
          val prevPrevElement = prevSiblingSkipWhitespaces(prevElement, wsAspectMap)
          val prevPrevType = prevPrevElement?.type as? IElementType
          prevPrevType == SwiftParserTypes.INIT
        }
        else -> {
          // `init<` and `subscript<` open generic lists with no name in between, so the keyword
          // itself must come right before `<`.
          DIRECT_BRACE_KEYWORDS.contains(prevType)
        }
      }
    }

    // `actor` is matched by its text because here it is lexed as a plain identifier, not as a
    // keyword type.
    private fun SyntaxNode?.isActorKeyword(): Boolean {
      return this != null && this.type == SwiftParserTypes.IDENTIFIER && this.text.contentEquals("actor")
    }

    // A `<` whose parent node is a binary operator is a comparison such as `a < b`, so it is not
    // paired.
    override fun isBrace(walker: SyntaxNode): Boolean {
      val parent = walker.parent()
      return parent?.type != SwiftParserTypes.BINARY_OPERATOR
    }
  }

  object RAngle : SwiftBrace(SwiftParserTypes.MORE, SwiftParserTypes.LESS, true) {
    override fun isBrace(walker: SyntaxNode): Boolean {
      val parent = walker.parent()
      return parent?.type != SwiftParserTypes.BINARY_OPERATOR
    }
  }

  override fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing {
    val next = skipForward(syntaxNode, TokenType.ERROR_ELEMENT, true)

    // With no following token, as at the end of the file, the closing partner is always suggested.
    val nextTokenType = next?.type as? IElementType ?: return SuggestClosing.Visible(symbol = symbol, pairedSymbol = pairedSymbol)
    return if (nextTokenType in SUGGEST_CLOSING_SWIFT_BRACE_BEFORE) {
      SuggestClosing.Visible(symbol, pairedSymbol)
    }
    else {
      SuggestClosing.None
    }
  }
}
