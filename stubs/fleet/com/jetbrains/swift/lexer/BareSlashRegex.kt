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

/** A lexer over tokens lexed before. */
class ListBasedLexer(private val tokens: List<Triple<IElementType, Int, Int>>, private val text: String) : Lexer {
  private var index = 0
  override fun start(buffer: CharSequence) { index = 0 }
  override val tokenType: IElementType? get() = tokens.getOrNull(index)?.first
  override val tokenStart: Int get() = tokens.getOrNull(index)?.second ?: text.length
  override val tokenEnd: Int get() = tokens.getOrNull(index)?.third ?: text.length
  override fun advance() { index++ }
}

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
