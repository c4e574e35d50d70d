/*
 * Configures the preflight tool's view type, which opens in the right panel by default, and
 * supplies an open handler that turns a location into a view over a singleton tab entity.
 */
package fleet.mercury.frontend.kdoctor

import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.kernel.change
import fleet.kernel.newOrMutateSingleton

internal object KdoctorViewTypeKdoctorViewTypeClosure : (ViewTypeBuilder<KdoctorViewLocation>) -> Open<KdoctorViewLocation> {
  override fun invoke(viewTypeBuilder: ViewTypeBuilder<KdoctorViewLocation>): Open<KdoctorViewLocation> {
    viewTypeBuilder.displayName = "Project Environment Preflight"
    viewTypeBuilder.icon = IconKeys.Plugins.Mercury.preFlight
    viewTypeBuilder.defaultPosition = ToolPosition.RightPanel
    viewTypeBuilder.navigateAcrossTabGroups = true
    viewTypeBuilder.defaultLocation(KdoctorViewTypeKdoctorViewTypeClosure1x1)
    return viewTypeBuilder.Open { location: KdoctorViewLocation ->
      // The tab is a singleton entity, created or updated from the launch request of this location
      val tab = change {
        // Without a launch request the change block yields null, and the elvis below then makes
        // Open return null, so no view is created.
        val request = KdoctorLaunchEntity(location) ?: return@change null
        newOrMutateSingleton(KdoctorTab::class, KdoctorViewTypeKdoctorViewTypeTabClosure1x2x1x1(request))
      } ?: return@Open null
      // The view is built outside the change block, from the tab that change returned.
      viewTypeBuilder.View(tab, KdoctorViewTypeKdoctorViewTypeClosure1x2x1(tab))
    }
  }
}
