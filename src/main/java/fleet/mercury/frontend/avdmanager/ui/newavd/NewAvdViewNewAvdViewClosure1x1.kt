/*
 * Returns a composable column body that reads the shared stepState twice: once to mark the current
 * position in breadcrumbs built over every Step entry, and once to choose which step page to
 * render. Reading a MutableState value during composition subscribes to it, so a change to
 * stepState recomposes the breadcrumbs and the page together. The same entity and service are
 * passed to each page, and the handlers are built from stepState or entity.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.common.NewAvdEntity

// Column content of the new AVD wizard: breadcrumbs followed by the page of the current step.
internal fun NewAvdViewNewAvdViewClosure1x1(
    entity: NewAvdEntity,
    service: MercuryAvdManagerService,
    stepState: MutableState<Step>,
): @Composable ColumnScope.() -> Unit = {
        Breadcrumbs(
            Step.entries,
            stepState.value,
            NewAvdViewNewAvdViewClosure1x1x1(entity, stepState),
            displayText = NewAvdViewNewAvdViewClosure1x1x2,
        )
        when (stepState.value) {
            // The hardware page takes no onPrevious, so it receives only one handler built from
            // stepState.
            Step.HARDWARE -> HardwareStep(
                entity = entity,
                service = service,
                modifier = Modifier.fillMaxWidth(),
                onNext = NewAvdViewNewAvdViewClosure1x1x3(stepState),
            )

            // The middle page receives two separate handlers, both built around the same
            // stepState.
            Step.SOFTWARE -> SoftwareStep(
                entity = entity,
                service = service,
                modifier = Modifier.fillMaxWidth(),
                onNext = NewAvdViewNewAvdViewClosure1x1x4(stepState),
                onPrevious = NewAvdViewNewAvdViewClosure1x1x5(stepState),
            )

            // Here onNext is a shared value built without stepState, while onPrevious and
            // onChangeStep are each built from stepState.
            Step.CONFIGURATION -> ConfigurationStep(
                entity = entity,
                service = service,
                modifier = Modifier.fillMaxWidth(),
                onPrevious = NewAvdViewNewAvdViewClosure1x1x6(stepState),
                onNext = NewAvdViewNewAvdViewClosure1x1x7,
                onChangeStep = NewAvdViewNewAvdViewClosure1x1x8(stepState),
            )
        }
}
