package fleet.mercury.frontend

import fleet.com.intellij.lexer.Lexer
import fleet.com.jetbrains.swift.lexer.SwiftTokenTypes
import fleet.com.jetbrains.swift.parser.SwiftParserDefinition
import fleet.frontend.code.completion.DefaultCompletionPopupSpecifics

internal val EXTRA_CHARACTERS_TRIGGERING_SWIFT_COMPLETION : Set<Char> = setOf('@', '#', '$', '(', '[', '"')

object SwiftCompletionPopupSpecifics : DefaultCompletionPopupSpecifics() {
  override fun symbolIsCompletionStart(textUntilMainCaretPosition: CharSequence): Boolean {
    if (super.symbolIsCompletionStart(textUntilMainCaretPosition)) {
      return true
    }

    // last() needs non-empty text.
    val typedChar = textUntilMainCaretPosition.last()

    // A '/' that closes a block comment does not start completion
    if (typedChar == '/' && textUntilMainCaretPosition.endsWith(BLOCK_COMMENT_SUFFIX)) {
      return false
    }

    if (isSwiftOperatorCharacter(typedChar)) {
      return true
    }

    return EXTRA_CHARACTERS_TRIGGERING_SWIFT_COMPLETION.contains(typedChar)
  }

  private fun isSwiftOperatorCharacter(c: Char): Boolean {
    // The character is lexed on its own, and it counts as an operator when the first token type
    // falls in OPERATORS.
    val lexer: Lexer = SwiftParserDefinition.getLexer()
    lexer.start(c.toString())
    return SwiftTokenTypes.OPERATORS.contains(lexer.tokenType)
  }
}
