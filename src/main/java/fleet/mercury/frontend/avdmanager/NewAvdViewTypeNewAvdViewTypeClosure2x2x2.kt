/*
 * Renders the new-AVD screen for one NewAvdEntity. It sets how the view may close and reports the
 * entity's location. It then draws a loading screen or the editor, depending on whether the AVD
 * manager service for the entity's project root is found.
 */
package fleet.mercury.frontend.avdmanager

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import fleet.common.services.singleService
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.common.NewAvdEntity
import fleet.mercury.frontend.avdmanager.ui.LoadingScreen
import fleet.mercury.frontend.avdmanager.ui.newavd.NewAvdView

internal class NewAvdViewTypeNewAvdViewTypeClosure2x2x2(private val entity: NewAvdEntity) :
  (ViewBuilder<NewAvdLocation>, ViewHandle<NewAvdLocation>) -> Renderer {
  override fun invoke(view: ViewBuilder<NewAvdLocation>, handle: ViewHandle<NewAvdLocation>): Renderer {
    view.closingPolicy {
      allowClosingByShortcut = true
      allowClosingByButton = true
      // The user can close the view by shortcut or button, but this lambda always returns false,
      // so automatic closing is refused.
      canBeAutomaticallyClosed { false }
    }
    view.currentLocation { entity.toLocation() }
    return view.Renderer {
      val service = singleService(MercuryAvdManagerService::class, entity.sharedProjectRootEntity)

      // The service may not be available yet
      if (service == null) {
        LoadingScreen(Modifier.fillMaxSize())
      }
      else {
        NewAvdView(entity, service, Modifier.fillMaxSize())
      }
    }
  }
}
