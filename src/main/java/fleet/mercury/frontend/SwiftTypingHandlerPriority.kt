package fleet.mercury.frontend

import fleet.frontend.lang.typingHandler.QuoteTypingHandler

internal enum class SwiftTypingHandlerPriority {
  Regex,
  Template,
  Dot,
  SwitchCase,
  Quote;

  /**
   * Number of values minus [ordinal], plus the priority of the generic [QuoteTypingHandler] typing handler
   */
  val priority: Double get() = entries.size - ordinal + QuoteTypingHandler.priority
}
