/*
 * Next-button handler for the hardware step that copies the locally selected definition to the
 * entity only when it differs, then advances through onNext.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.MutableState
import fleet.kernel.change
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.protocol.avdmanager.AvdDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.ui.events.HandlerScope

internal class HardwareStepDefinitionDisplayClosure1x4(private val entity: NewAvdEntity, private val coroutineScope: CoroutineScope, private val onNext: (HandlerScope) -> Unit, private val definition: MutableState<AvdDefinition?>) : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    // A changed definition invalidates the previously chosen system image and properties.
    if (definition.value != entity.definition) coroutineScope.launch {
      change {
        entity.definition = definition.value
        entity.systemImage = null
        entity.properties = null
      }
    }
    onNext(handlerScope)
  }
}
