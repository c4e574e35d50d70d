// Stand-in for Fleet's typing and backspace handlers: for each key the host chains the applicable ones, highest
// priority first; each may hand the key on to its `originalHandler`, the innermost being the host's plain typing.
package fleet.frontend.editor.typing

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute

abstract class TypingHandler {
  abstract val priority: Double
  abstract fun isApplicableFor(editor: MutableEditor, typedChar: Char): Boolean
  abstract suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char)

  /** The next handler of the chain, set by the host for each key. */
  var originalHandler: TypingHandler? = null
}

abstract class BackspaceHandler {
  abstract val priority: Double
  abstract fun isApplicableFor(editor: MutableEditor): Boolean
  abstract suspend fun TransientEditor.handleBackward(caret: Caret)

  /** Delete, which the host's command line does not have. */
  open suspend fun TransientEditor.handleForward(caret: Caret) {}

  var originalHandler: BackspaceHandler? = null
}

fun ContributionScope.typingHandlers(vararg handlers: TypingHandler) {
  contribute("typingHandlers", "", handlers.toList())
}

fun ContributionScope.backspaceHandlers(vararg handlers: BackspaceHandler) {
  contribute("backspaceHandlers", "", handlers.toList())
}
