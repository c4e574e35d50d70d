// Stand-in for the Swift plug-in's parser definition: its lexer, parser, file node type and skipped token sets.
package fleet.com.jetbrains.swift.parser

import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.swift.lang.parser.SwiftFileElementType
import fleet.com.jetbrains.swift.lexer.SwiftLexer
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes

class SwiftParserDefinition {
  fun createLexer(project: Any?): Lexer = SwiftLexer()

  fun createParser(project: Any?): LightPsiParser = SwiftGrammarParser()

  val fileNodeType: IElementType get() = FILE

  val whitespaceTokens: TokenSet = TokenSet.create(TokenType.WHITE_SPACE)

  val commentTokens: TokenSet = SwiftTokenTypes.COMMENTS

  companion object {
    private val FILE = SwiftFileElementType()

    fun getLexer(): Lexer = SwiftLexer()
  }
}
