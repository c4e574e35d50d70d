// Stand-in for Fleet's IntelliJ parser bridge: runs an IntelliJ-style parser over a lexer's tokens and builds the
// syntax tree from the markers it completes. Every token, whitespace and comments included, becomes a leaf.
package fleet.lang.intellij.common

import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode

object ParserFactory {
  fun createMarkerParser(
    parser: PsiParser,
    lexer: () -> Lexer,
    incremental: Boolean,
    whitespaceTokens: TokenSet,
    commentTokens: TokenSet,
    syntaxExtender: SyntaxExtender? = null,
  ): MarkersIntellijParser = MarkersIntellijParser(parser, lexer, whitespaceTokens, commentTokens, syntaxExtender)
}

class MarkersIntellijParser(
  private val parser: PsiParser,
  private val lexer: () -> Lexer,
  val whitespaceTokens: TokenSet,
  val commentTokens: TokenSet,
  val syntaxExtender: SyntaxExtender?,
) {
  private val skippedTokens = TokenSet.orSet(whitespaceTokens, commentTokens)

  fun parse(text: CharSequence): SyntaxNode {
    val tokens = mutableListOf<LexedToken>()
    val lexer = lexer()
    lexer.start(text)
    while (true) {
      val type = lexer.tokenType ?: break
      tokens += LexedToken(type, lexer.tokenStart, lexer.tokenEnd)
      lexer.advance()
    }
    val builder = MarkerPsiBuilder(text, tokens, skippedTokens)
    parser.parse(builder)
    return builder.buildTree()
  }
}
