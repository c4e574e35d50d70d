/*
 * Builds a no-argument callback that stores one system image category on the new-device entity
 * when it is invoked.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.kernel.change
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.protocol.avdmanager.AvdSystemImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SoftwareStepSoftwareStepClosure1x1(private val coroutineScope: CoroutineScope, private val entity: NewAvdEntity, private val category: AvdSystemImage.Category) : () -> Unit {
    override fun invoke() {
      // The write runs in a launched coroutine, so invoke returns before the entity changes.
      coroutineScope.launch {
        change {
          entity.systemImageCategory = category
        }
      }
    }
  }
