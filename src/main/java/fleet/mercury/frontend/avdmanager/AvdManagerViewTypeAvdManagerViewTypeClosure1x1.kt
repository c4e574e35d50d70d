/*
 * Sets up the AVD manager view type's default location. A location exists only when a configured
 * Android project root address can be found.
 */
package fleet.mercury.frontend.avdmanager

import fleet.frontend.actions.internal
import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.mercury.frontend.util.findConfiguredAndroidProjectRootAddress

internal object AvdManagerViewTypeAvdManagerViewTypeClosure1x1 :
  (DefaultLocationBuilder<AvdManagerLocation>) -> DefaultLocation<AvdManagerLocation> {
  override fun invoke(builder: DefaultLocationBuilder<AvdManagerLocation>): DefaultLocation<AvdManagerLocation> {
    builder.internal()

    builder.defineJumpAction()

    return builder.DefaultLocation {
      // With no configured Android project root, the safe call yields null and no location is
      // built.
      findConfiguredAndroidProjectRootAddress()?.let(::AvdManagerLocation)
    }
  }
}
