/*
 * Sets the step state to any given step, without the isAccessibleWhenEntityIs check
 * NewAvdViewNewAvdViewClosure1x1x1 applies.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.MutableState

internal class NewAvdViewNewAvdViewClosure1x1x8(private val step: MutableState<Step>) : (Step) -> Unit {

    override fun invoke(newStep: Step) {
        step.value = newStep
    }
}
