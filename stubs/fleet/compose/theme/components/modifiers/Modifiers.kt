// Stand-in for Fleet's modifiers: a click handler with the action context of the place, and a tooltip, which the
// outline of the view shows as the label of the element.
package fleet.compose.theme.components.modifiers

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import fleet.host.outlined
import noria.ui.events.HandlerScope
import noria.ui.events.LocalActionContext

fun Modifier.clickable(onClick: (HandlerScope, PointerInputChange) -> Unit): Modifier = composed {
  val actionContext = LocalActionContext.current
  pointerInput(onClick) {
    awaitEachGesture {
      awaitFirstDown()
      waitForUpOrCancellation()?.let { onClick(HandlerScope(actionContext), it) }
    }
  }
}

fun Modifier.tooltip(text: String): Modifier = outlined("[$text]")
