/*
 * Supplies a renderer that fills the whole view and centers one fixed message.
 */
package fleet.mercury.frontend.avdmanager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.UiText
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle

// View shown when the project is not an Android project.
internal object AvdManagerViewTypeAvdManagerViewTypeClosure1x2x1 :
  (ViewBuilder<AvdManagerLocation>, ViewHandle<AvdManagerLocation>) -> Renderer {
  /**
   * Neither the handle nor the location is read, so every call produces the same content.
   */
  override fun invoke(view: ViewBuilder<AvdManagerLocation>, handle: ViewHandle<AvdManagerLocation>): Renderer =
    view.Renderer {
      // fillMaxSize lets the Box span the whole view, so the center alignment puts the text in the
      // middle of the tab.
      Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        UiText("AVD Manager is not available for non-Android projects.")
      }
    }
}
