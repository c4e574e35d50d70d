/*
 * Auto-closes a Swift bare slash regex: when the character just before the caret is '/' and a
 * non-slash character is typed, a second '/' is inserted at the caret before the typed character
 * is handled. The insert happens only if three checks pass. The tokens at and before the caret
 * must not be regex, string or comment tokens. A short snippet around the caret must lex as a bare
 * slash regex. A backwards walk over syntax-tree leaves must not mark the slash as an operator.
 */
package fleet.mercury.frontend

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import andel.operation.Operation
import andel.text.TextFragmentCharSequence
import fleet.ast.AST
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.com.jetbrains.swift.lexer.BackwardsTokenIterator
import fleet.com.jetbrains.swift.lexer.ListBasedLexer
import fleet.com.jetbrains.swift.lexer.SwiftBareSlashRegexFromOperatorDifferentiatingSwiftLexer
import fleet.com.jetbrains.swift.lexer.precedingTokensIndicateAnOperator
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.com.jetbrains.swift.utils.findRangeOfBareSlashRegexOrNullIfItIsNotRegex

internal object SwiftRegexTypingHandler : SwiftTypingHandler(SwiftTypingHandlerPriority.Regex) {
  override fun isApplicableForSwiftLanguage(editor: MutableEditor, typedChar: Char) = typedChar != '/'

  /**
   * The checks run cheapest first and each one returns early, so the document is edited at most
   * once. The result is false on every path.
   */
  override suspend fun TransientEditor.handleBeforeOriginal(caret: Caret, typedChar: Char, ast: AST<*>): Boolean {
    val offset = caret.offset
    val text = document.text.charSequence()
    // This guard covers a caret at offset 0, a caret out of range, and a preceding character that
    // is not '/'.
    if (offset - 1 !in text.indices || text[offset - 1] != '/') {
      return false
    }

    val root = ast.root()
    if (!makesSenseCreateRegexAt(root, offset)) {
      return false
    }

    if (!insertedSlashWouldMakeItARegex(root, typedChar, text, offset)) {
      return false
    }

    // Insert the closing slash of the bare slash regex
    val op = Operation.insertAt(offset, "/", document.text.charsCount())
    document.edit(op)

    return false
  }

  private fun insertedSlashWouldMakeItARegex(
    root: SyntaxNode,
    typedChar: Char,
    text: TextFragmentCharSequence,
    offset: Long
  ): Boolean {
    // The snippet holds at most four characters: the slash before the caret, the typed character,
    // the would-be closing slash and, if present, the character after the caret. For example, "r =
    // /)" with 'a' typed at offset 5 gives "/a/)".
    val snippetWithInsertedCharAndSlash = buildString {
      append(text.subSequence((offset - 1).coerceAtLeast(0L), offset))
      append(typedChar)
      append('/')
      if (offset < text.length) {
        append(text[offset])
      }
    }
    // Both the snippet test and the token-context test must pass; the string check runs first.
    return snippetWithInsertedCharAndSlash.isValidBareSlashRegex()
           && isInExpressionContextAt(root, text, offset)
  }

  private fun isInExpressionContextAt(
    root: SyntaxNode,
    text: TextFragmentCharSequence,
    offset: Long
  ): Boolean {
    val regexBackwardsTokenIterator = RegexBackwardsTokenIterator(text, root, offset)
    // At the end of the text, the slash counts as followed by whitespace.
    val isFollowedByWhiteSpace = if (offset in text.range) {
      text[offset].isWhitespace()
    }
    else {
      true
    }
    // The snippet parser always answers false, so no preceding snippet is treated as ending with a
    // type reference.
    return !precedingTokensIndicateAnOperator(
      regexBackwardsTokenIterator,
      isFollowedByWhiteSpace,
      object : SwiftBareSlashRegexFromOperatorDifferentiatingSwiftLexer.SnippetParser {
        override fun snippetEndsWithTypeReference(snippetLexerThatEndsWithQuestionMarkOrClosingAngleBracket: Lexer): Boolean {
          return false
        }
      }
    )
  }

  /**
   * Adapts the syntax tree to BackwardsTokenIterator by stepping left through leaves. It carries
   * no lexer, so createLexerFromRemainingTokens is empty and withTokensFrom ignores its argument.
   */
  private class RegexBackwardsTokenIterator(
    private val text: TextFragmentCharSequence,
    private val root: SyntaxNode,
    offset: Long,
  ) : BackwardsTokenIterator {
    /**
     * The walk starts at the leaf before the slash (offset - 2) and falls back to the leaf at
     * offset - 1; the !! relies on a leaf covering offset - 1.
     */
    private var state: LazyPrevSyntaxNodeState = LazyPrevSyntaxNodeState(leafByOffset(root, offset - 2) ?: leafByOffset(root, offset - 1)!!)

    override fun createLexerFromRemainingTokens(): ListBasedLexer = ListBasedLexer(emptyList(), "")

    /**
     * currentState reports the current leaf's start offset and previousState its end offset, each
     * with index 0; movedTo rebuilds the iterator at that text offset.
     */
    override fun currentState(): BackwardsTokenIterator.State = BackwardsTokenIterator.State(0, state.current.startOffset.toInt())
    override fun getCurrentText(): String = text.subSequence(state.current.startOffset, state.current.endOffset).toString()

    override fun movedTo(state: BackwardsTokenIterator.State) = RegexBackwardsTokenIterator(text, root, state.textOffset.toLong())

    override fun previousState(): BackwardsTokenIterator.State = BackwardsTokenIterator.State(0, state.current.endOffset.toInt())

    override fun withTokensFrom(lexer: Lexer) = this

    private class LazyPrevSyntaxNodeState(val current: SyntaxNode) {
      /**
       * Computed once, on first access: the nearest leaf to the left that is not an empty element
       * or an error element.
       */
      val prev: SyntaxNode? by lazy { sequenceLeft(current, true).firstOrNull { (it.type as? IElementType) !in SKIPPED_TOKENS_SET } }

      companion object {
        private val SKIPPED_TOKENS_SET = TokenSet.orSet(SwiftTokenTypes.EMPTY_ELEMENTS, TokenSet.create(TokenType.ERROR_ELEMENT))
      }
    }

    override fun hasNext(): Boolean = state.prev != null

    /**
     * Steps one leaf left. Callers must check hasNext first, because prev is asserted non-null.
     */
    override fun moveToNextToken(): IElementType {
      val prev = state.prev!!
      state = LazyPrevSyntaxNodeState(prev)
      return (prev.type as? IElementType)!!
    }
  }

  private fun String.isValidBareSlashRegex(): Boolean {
    // True when the helper finds a bare slash regex range in the snippet for the range 0..0.
    return findRangeOfBareSlashRegexOrNullIfItIsNotRegex(this, 0..0) != null
  }

  private fun makesSenseCreateRegexAt(root: SyntaxNode, offset: Long): Boolean {
    val leaf = leafByOffset(root, offset)
    if ((leaf?.type as? IElementType) in TOKEN_TYPE_NO_SENSE_TO_CREATE_REGEX) {
      return false
    }
    // Falls back to the leaf at offset - 1 when no leaf covers the offset; if neither exists, no
    // regex is created.
    val prev = leaf?.let { leafLeft(it) } ?: leafByOffset(root, offset - 1) ?: return false
    if ((prev.type as? IElementType) in TOKEN_TYPE_NO_SENSE_TO_CREATE_REGEX) {
      return false
    }
    return true
  }

  /**
   * Regex, string and comment tokens. A slash typed inside or right after any of them is not
   * completed.
   */
  private val TOKEN_TYPE_NO_SENSE_TO_CREATE_REGEX: TokenSet = TokenSet.create(
    SwiftParserTypes.REGEX_BEGIN,
    SwiftParserTypes.BARE_SLASH_REGEX_BEGIN,
    SwiftParserTypes.REGEX_CONTENT,
    SwiftParserTypes.REGEX_END,
    SwiftParserTypes.BARE_SLASH_REGEX_END,
    SwiftParserTypes.STRING,
    SwiftParserTypes.ISTRING_BEGIN,
    SwiftParserTypes.ISTRING_CONTENT,
    SwiftParserTypes.ISTRING_END,
    SwiftParserTypes.EOL_COMMENT,
    SwiftParserTypes.EOL_COMMENT_BEGIN,
    SwiftParserTypes.BLOCK_COMMENT,
    SwiftParserTypes.SHEBANG_COMMENT,
  )
}
