/*
 * Each call sets the shared Boolean state to true; repeated calls leave it true.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.MutableState

internal class ComposePreviewTabOnCursorClickStayClosure4x1(private val userClickedState: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    userClickedState.value = true
  }
}
