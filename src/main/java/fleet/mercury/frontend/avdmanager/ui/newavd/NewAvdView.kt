/*
 * Lays out the new-AVD wizard: a fixed 720 by 420 dp column, spaced 32 dp apart, is centred in a
 * box that takes the caller's modifier, and its content comes from a closure given the entity,
 * service and step state.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.common.NewAvdEntity

import noria.NoriaContext

/**
 * The create-new-AVD wizard. The current step is remembered locally and starts at [Step.HARDWARE];
 * which steps can be selected depends on [entity] ([Step.isAccessibleWhenEntityIs]).
 */
@Composable
fun NoriaContext.NewAvdView(entity: NewAvdEntity, service: MercuryAvdManagerService, modifier: Modifier = Modifier) {
    // Remembering the state keeps one instance across recompositions, so writes made through it
    // persist between redraws.
    val step = remember { mutableStateOf(Step.HARDWARE) }

    Box(modifier, contentAlignment = Alignment.Center) {
        Column(
            Modifier.size(720.dp, 420.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            content = NewAvdViewNewAvdViewClosure1x1(entity, service, step),
        )
    }
}
