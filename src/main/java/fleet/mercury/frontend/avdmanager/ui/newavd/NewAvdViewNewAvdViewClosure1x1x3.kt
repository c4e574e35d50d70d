/*
 * Handler ignoring its HandlerScope that sets the shared step state to SOFTWARE, skipping any
 * accessibility check.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.MutableState

import noria.ui.events.HandlerScope

internal class NewAvdViewNewAvdViewClosure1x1x3(private val step: MutableState<Step>) : (HandlerScope) -> Unit {

    override fun invoke(handlerScope: HandlerScope) {
        step.value = Step.SOFTWARE
    }
}
