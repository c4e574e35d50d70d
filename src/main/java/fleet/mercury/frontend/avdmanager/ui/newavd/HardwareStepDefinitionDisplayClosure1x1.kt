/*
 * Search-field handler that writes each new text into the shared search state and ignores the
 * handler scope.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.MutableState
import noria.ui.events.HandlerScope

internal class HardwareStepDefinitionDisplayClosure1x1(private val searchText: MutableState<String>) : (HandlerScope, String) -> Unit {
  override fun invoke(handlerScope: HandlerScope, text: String) {
    searchText.value = text
  }
}
