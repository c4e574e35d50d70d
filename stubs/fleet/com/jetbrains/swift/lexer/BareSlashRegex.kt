// Stand-in for the Swift plug-in's telling of a bare-slash regex literal from a `/` operator by the tokens before it,
// read backwards by an iterator; the lexer's own rule (`SwiftLexer`) is the same.
package fleet.com.jetbrains.swift.lexer

import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.tree.IElementType

interface BackwardsTokenIterator {
  data class State(val tokenIndex: Int, val textOffset: Int)

  fun hasNext(): Boolean
  /** Moves to the token before and returns its type. */
  fun moveToNextToken(): IElementType
  fun currentState(): State
  fun previousState(): State
  fun movedTo(state: State): BackwardsTokenIterator
  fun getCurrentText(): String
  fun createLexerFromRemainingTokens(): ListBasedLexer
  fun withTokensFrom(lexer: Lexer): BackwardsTokenIterator
}

/** The tokens lexed before, with their text. */
class ListBasedLexer(val tokens: List<IElementType>, val text: String)

interface SwiftBareSlashRegexFromOperatorDifferentiatingSwiftLexer {
  /** Tells whether the text before a `?` or `>` ends with a type reference. */
  interface SnippetParser {
    fun snippetEndsWithTypeReference(snippetLexerThatEndsWithQuestionMarkOrClosingAngleBracket: Lexer): Boolean
  }
}

/** Whether the token before a `/` makes it an operator: it ends an operand. */
fun precedingTokensIndicateAnOperator(
  iterator: BackwardsTokenIterator,
  isFollowedByWhiteSpace: Boolean,
  snippetParser: SwiftBareSlashRegexFromOperatorDifferentiatingSwiftLexer.SnippetParser,
): Boolean = iterator.hasNext() && iterator.moveToNextToken() in OPERANDS
