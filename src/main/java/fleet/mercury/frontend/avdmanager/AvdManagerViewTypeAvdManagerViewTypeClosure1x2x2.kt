/*
 * Builds the AVD manager view for one tab entity. It sets the closing policy, takes the current
 * location from the entity, and returns a renderer. The service lookup happens inside the
 * renderer, keyed by the entity's project root, so the choice between the loading screen and the
 * manager is made when the renderer runs.
 */
package fleet.mercury.frontend.avdmanager

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import fleet.common.services.singleService
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.frontend.avdmanager.ui.AvdManagerView
import fleet.mercury.frontend.avdmanager.ui.LoadingScreen

/**
 * The location callback and the renderer both read this entity.
 */
internal class AvdManagerViewTypeAvdManagerViewTypeClosure1x2x2(private val entity: AvdManagerTabEntity) :
  (ViewBuilder<AvdManagerLocation>, ViewHandle<AvdManagerLocation>) -> Renderer {
  override fun invoke(view: ViewBuilder<AvdManagerLocation>, handle: ViewHandle<AvdManagerLocation>): Renderer {
    view.closingPolicy {
      allowClosingByShortcut = true
      allowClosingByButton = true
      // The tab can be closed by shortcut or button but is never closed automatically.
      canBeAutomaticallyClosed { false }
    }

    // The location is computed from the entity each time it is requested, rather than stored once
    // here.
    view.currentLocation { entity.toLocation() }

    return view.Renderer {
      // Show a loading screen until the AVD manager service becomes available.
      val service = singleService<MercuryAvdManagerService>(entity.sharedProjectRootEntity)
      if (service == null) {
        LoadingScreen(modifier = Modifier.fillMaxSize())
      } else {
        // The manager view gets both the entity and the service found for its project root.
        AvdManagerView(entity, service)
      }
    }
  }
}
