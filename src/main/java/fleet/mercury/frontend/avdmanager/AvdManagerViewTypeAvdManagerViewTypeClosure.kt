/*
 * Sets up the AVD Manager view type, placed in the main panel by default, and returns its opener.
 * The opener resolves a location to at most one Android project root; a null address, no root or
 * several roots all give the root-less view.
 */
package fleet.mercury.frontend.avdmanager

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.findProjectRoots
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.kernel.change
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID

internal object AvdManagerViewTypeAvdManagerViewTypeClosure : (ViewTypeBuilder<AvdManagerLocation>) -> Open<AvdManagerLocation> {
  override fun invoke(builder: ViewTypeBuilder<AvdManagerLocation>): Open<AvdManagerLocation> {
    builder.displayName = "AVD Manager"
    builder.defaultPosition = ToolPosition.MainPanel
    builder.defaultLocation(AvdManagerViewTypeAvdManagerViewTypeClosure1x1)

    return builder.Open { location ->
      // Only a single Android project root under the location's address is used
      val projectRoot: SharedProjectRootEntity? = location.projectRootFileAddress?.let { projectRootFileAddress ->
        findProjectRoots(projectRootFileAddress, ANDROID_CONFIGURATOR_ID).singleOrNull()
      }
      if (projectRoot == null) {
        builder.View(AvdManagerViewTypeAvdManagerViewTypeClosure1x2x1)
      }
      else {
        // The tab entity is created inside change, a database write, before the view that is bound
        // to it.
        val entity = change(AvdManagerViewTypeAvdManagerViewTypeEntityClosure1x2x1(projectRoot))
        builder.View(entity, AvdManagerViewTypeAvdManagerViewTypeClosure1x2x2(entity))
      }
    }
  }
}
