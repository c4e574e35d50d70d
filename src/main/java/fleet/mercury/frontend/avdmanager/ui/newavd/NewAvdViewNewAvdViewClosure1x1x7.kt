/*
 * Stateless singleton handler; being an object, it captures no step state at all.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import noria.ui.events.HandlerScope

internal object NewAvdViewNewAvdViewClosure1x1x7 : (HandlerScope) -> Unit {

    override fun invoke(handlerScope: HandlerScope) {
        // Intentionally does nothing.
    }
}
