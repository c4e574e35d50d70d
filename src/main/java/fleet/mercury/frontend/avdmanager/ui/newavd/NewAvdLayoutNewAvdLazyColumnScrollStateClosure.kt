/*
 * Stateless singleton factory that returns ScrollState.empty() each time it is invoked.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import noria.ui.core.ScrollState

internal object NewAvdLayoutNewAvdLazyColumnScrollStateClosure : () -> ScrollState {
  override fun invoke(): ScrollState {
    return ScrollState.empty()
  }

}
