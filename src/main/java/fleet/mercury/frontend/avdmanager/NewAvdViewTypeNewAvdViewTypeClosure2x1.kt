/*
 * Builds the view's default location from the configured Android project root; when no root
 * address is found, the block returns null instead of a NewAvdLocation.
 */
package fleet.mercury.frontend.avdmanager

import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.mercury.frontend.util.findConfiguredAndroidProjectRootAddress

internal object NewAvdViewTypeNewAvdViewTypeClosure2x1 :
  (DefaultLocationBuilder<NewAvdLocation>) -> DefaultLocation<NewAvdLocation> {
  override fun invoke(builder: DefaultLocationBuilder<NewAvdLocation>): DefaultLocation<NewAvdLocation> =
    builder.DefaultLocation {
      findConfiguredAndroidProjectRootAddress()
        ?.let { projectRootAddress -> NewAvdLocation(projectRootAddress) }
    }
}
