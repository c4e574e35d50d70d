package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import fleet.mercury.protocol.avdmanager.AvdDefinition
import noria.NoriaContext

internal class HardwareStepDefinitionDisplayClosure1x2(private val definition: MutableState<AvdDefinition?>) : (NoriaContext, AvdDefinition) -> Unit {
  override fun invoke(lazyColumn: NoriaContext, def: AvdDefinition) {
    lazyColumn.DefinitionListItem(def, (definition.value == def), Modifier.fillMaxWidth().clickable { definition.value = def })
  }
}
