// Stand-in for Fleet's completion auto-popup: after a typed character, whether the completion popup opens.
package fleet.frontend.code.completion

import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

interface CompletionPopupSpecifics {
  fun symbolIsCompletionStart(textUntilMainCaretPosition: CharSequence): Boolean
}

/** By default the popup opens on a character that can start or continue a name, and on `.`. */
open class DefaultCompletionPopupSpecifics : CompletionPopupSpecifics {
  override fun symbolIsCompletionStart(textUntilMainCaretPosition: CharSequence): Boolean {
    val typed = textUntilMainCaretPosition.lastOrNull() ?: return false
    return typed.isLetter() || typed == '_' || typed == '.'
  }
}

fun ContributionScope.installCompletionPopupSpecifics(languageId: LanguageId, specifics: CompletionPopupSpecifics) {
  contribute("completionPopupSpecifics", languageId, specifics)
}
