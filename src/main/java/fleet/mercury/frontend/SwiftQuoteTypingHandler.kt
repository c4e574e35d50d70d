/*
 * Swift typing handler that treats double quote, hash and slash as quote characters. It applies
 * only in Swift editors where the base handler also applies, and it takes its priority from
 * SwiftTypingHandlerPriority.Quote.
 */
package fleet.mercury.frontend

import andel.editor.MutableEditor

import fleet.frontend.lang.typingHandler.AbstractQuoteTypingHandler
import fleet.mercury.frontend.util.isSwiftLanguage

internal object SwiftQuoteTypingHandler : AbstractQuoteTypingHandler() {
  override val priority: Double = SwiftTypingHandlerPriority.Quote.priority

  override fun symbolIsQuote(c: Char): Boolean =
    SWIFT_QUOTES.contains(c)

  override fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean =
    editor.isSwiftLanguage() &&
    super.isApplicableFor(editor, typedChar)
  
  private val SWIFT_QUOTES: Set<Char> = setOf(
    '"',
    '#',
    '/'
  )
}
