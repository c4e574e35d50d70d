/*
 * Category-select handler for the hardware step that stores its captured category on the new-AVD
 * entity.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.kernel.change
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.protocol.avdmanager.AvdDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HardwareStepHardwareStepClosure1x1(private val coroutineScope: CoroutineScope, private val entity: NewAvdEntity, private val category: AvdDefinition.Category) : () -> Unit {
  override fun invoke() {
    // The update runs in a launched coroutine inside change, so invoke returns before the entity
    // holds the new category.
    coroutineScope.launch {
      change {
        entity.definitionCategory = category
      }
    }
  }
}
