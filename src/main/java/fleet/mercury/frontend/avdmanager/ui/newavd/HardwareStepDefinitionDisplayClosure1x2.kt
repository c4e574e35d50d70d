/*
 * Builds the row renderer for the definition list, drawing each definition as a full-width list
 * item tied to one shared selection state.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import fleet.mercury.protocol.avdmanager.AvdDefinition
import noria.NoriaContext

internal fun HardwareStepDefinitionDisplayClosure1x2(definition: MutableState<AvdDefinition?>): @Composable NoriaContext.(AvdDefinition) -> Unit = { def ->
    val lazyColumn = this
    lazyColumn.DefinitionListItem(def, (definition.value == def), Modifier.fillMaxWidth().clickable { definition.value = def })
}
