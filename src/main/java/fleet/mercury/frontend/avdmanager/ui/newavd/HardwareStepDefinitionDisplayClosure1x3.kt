/*
 * A shared singleton handler of type (HandlerScope) -> Unit whose body is empty.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import noria.ui.events.HandlerScope

internal object HardwareStepDefinitionDisplayClosure1x3 : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    // Intentionally does nothing.
  }
}
