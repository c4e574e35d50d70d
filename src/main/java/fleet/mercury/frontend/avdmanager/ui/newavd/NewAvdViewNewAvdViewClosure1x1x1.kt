package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.MutableState

import fleet.mercury.common.NewAvdEntity

/** Selects a step only if it is reachable for the current entity. */
internal class NewAvdViewNewAvdViewClosure1x1x1(private val entity: NewAvdEntity, private val step: MutableState<Step>) : (Step) -> Unit {

    override fun invoke(selected: Step) {
        // An unreachable selection is ignored and the current step stays unchanged.
        if (selected.isAccessibleWhenEntityIs(entity)) {
            step.value = selected
        }
    }
}
