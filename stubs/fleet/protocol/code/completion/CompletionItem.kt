// Stand-in for Fleet's completion protocol: the items a completion request yields.
package fleet.protocol.code.completion

import fleet.frontend.icons.IconKey
import fleet.util.UID

sealed interface CompletionEvent

sealed class CompletionItem : CompletionEvent {
  /** An item that replaces the [prefixLength] characters before the caret with [insertText]. */
  class Basic(
    val id: UID, val lookupStrings: Set<String>, val label: String, val insertText: String, val icon: IconKey?,
    val detail: String?, val tailText: String?, val caseSensitive: Boolean, val tags: Set<Any>,
    val prefixLength: Int, val priority: Int, val weight: Long,
  ) : CompletionItem()
}
