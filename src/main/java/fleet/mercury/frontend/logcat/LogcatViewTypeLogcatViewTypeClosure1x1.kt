/*
 * Builds the default location for the logcat view. It defines the jump and new actions, optionally
 * reads the focused files, and converts an Android project root address into a LogcatLocation.
 */
package fleet.mercury.frontend.logcat

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.mercury.frontend.util.findConfiguredAndroidProjectRootAddress

internal object LogcatViewTypeLogcatViewTypeClosure1x1 :
  (DefaultLocationBuilder<LogcatLocation>) -> DefaultLocation<LogcatLocation> {
  override fun invoke(builder: DefaultLocationBuilder<LogcatLocation>): DefaultLocation<LogcatLocation> = with(builder) {
    defineJumpAction()
    defineNewAction()
    // Optional key: a missing file list leads to the configured-root fallback, and if both lookups
    // fail the default location is null.
    val files = optional(FleetDataKeys.files)
    // Falls back to the configured Android project root when no focused file belongs to one.
    DefaultLocation {
      (getValue(files)?.findAndroidProjectRoot()?.fileAddress
       ?: findConfiguredAndroidProjectRootAddress())?.toLogcatLocation()
    }
  }
}
