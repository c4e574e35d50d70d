// Stand-in for noria's handler scope: what a click handler gets, the action context of the clicked place.
package noria.ui.events

import androidx.compose.runtime.compositionLocalOf
import noria.model.ActionContext

class HandlerScope(val actionContext: ActionContext)

/** The action context of a place in the UI: the focus data of the places around it. */
val LocalActionContext = compositionLocalOf { ActionContext() }

/** A shortcut of the keymap. */
class Chord(private val text: String) {
  fun presentableText(): String = text
}
