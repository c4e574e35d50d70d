/*
 * This registers the five Swift typing handlers, covering regex, template, quote, switch-case and
 * auto-indent typing, with the plugin contribution scope.
 */
package fleet.mercury.frontend

import fleet.frontend.editor.typing.typingHandlers
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerSwiftTypingHandlers() {
  typingHandlers(
    SwiftRegexTypingHandler,
    SwiftTemplateTypingHandler,
    SwiftQuoteTypingHandler,
    SwiftSwitchCaseIndentationHandler,
    SwiftAutoIndentTypingHandler,
  )
}
