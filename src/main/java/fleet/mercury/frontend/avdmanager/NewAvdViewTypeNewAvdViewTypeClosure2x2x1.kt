/*
 * Renders a fallback view that shows only a fixed message and reads no state from the handle or
 * the location.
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

internal object NewAvdViewTypeNewAvdViewTypeClosure2x2x1 :
  (ViewBuilder<NewAvdLocation>, ViewHandle<NewAvdLocation>) -> Renderer {
  override fun invoke(view: ViewBuilder<NewAvdLocation>, handle: ViewHandle<NewAvdLocation>): Renderer =
    view.Renderer {
      // The box fills all available space and centers its single text child both ways.
      Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        UiText("Whoops, how did you even get here?")
      }
    }
}
