/*
 * Handles the step's confirm action by committing the locally selected system image to the
 * new-device entity, then moving on through onNext.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.MutableState

import fleet.kernel.change
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.protocol.avdmanager.AvdSystemImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import noria.ui.events.HandlerScope

internal class SoftwareStepSystemImagesDisplayClosure1x4(
  private val entity: NewAvdEntity,
  private val coroutineScope: CoroutineScope,
  private val onNext: (HandlerScope) -> Unit,
  private val selectedState: MutableState<AvdSystemImage?>,
) : (HandlerScope) -> Unit {
    override fun invoke(handlerScope: HandlerScope) {
      // A newly chosen image invalidates the previously stored properties.
      if (selectedState.value != entity.systemImage) {
        // The entity update runs in a launched coroutine, so onNext below is called before the
        // change is applied.
        coroutineScope.launch {
          change {
            entity.systemImage = selectedState.value
            entity.properties = null
          }
        }
      }
      onNext(handlerScope)
    }
  }
