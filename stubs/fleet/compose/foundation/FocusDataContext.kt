// Stand-in for Fleet's focus data: values that a place in the UI adds to the action context of what is inside it.
package fleet.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import noria.model.ActionContext
import noria.model.DataKey
import noria.ui.events.LocalActionContext

class FocusDataContext(var actionContext: ActionContext) {
  fun <T> put(key: DataKey<T>, value: T) {
    actionContext = actionContext.put(key, value)
  }
}

@Composable
fun withFocusData(provider: (FocusDataContext) -> Unit, content: @Composable () -> Unit) {
  val focusData = FocusDataContext(LocalActionContext.current).also(provider)
  CompositionLocalProvider(LocalActionContext provides focusData.actionContext, content = content)
}
