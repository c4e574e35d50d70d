/*
 * Builds the view for one KdoctorTab. Navigating to a new location swaps the tab's launch entity,
 * and the header gets fixed titles. No location is persisted, and the renderer shows the tab's
 * current request.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.exists
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

class KdoctorViewTypeKdoctorViewTypeClosure1x2x1(private val tab: KdoctorTab) :
  (ViewBuilder<KdoctorViewLocation>, ViewHandle<KdoctorViewLocation>) -> Renderer {
  override fun invoke(viewBuilder: ViewBuilder<KdoctorViewLocation>, viewHandle: ViewHandle<KdoctorViewLocation>): Renderer {
    viewBuilder.navigationSupport { newLocation ->
      object : Navigation {
        override suspend fun CoroutineScope.navigate() {
          change {
            // The tab may be gone by the time navigation runs. The update is then skipped, and
            // also when the new location resolves to no launch entity.
            if (exists(tab))
              KdoctorLaunchEntity(newLocation)?.let { request -> tab.request = request }
          }
        }
      }
    }

    viewBuilder.header {
      displayName = "Project Preflight"
      tooltipText = "Project Environment Preflight"
    }

    viewBuilder.persistentLocation {
      null
    }

    return viewBuilder.Renderer {
      KdoctorView(request = tab.request)
    }
  }
}
