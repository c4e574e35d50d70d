/*
 * Sets up the Logcat view type and returns its opener. The opener takes the first Android project
 * root found for the location's address; with none it shows the root-less view, otherwise it
 * creates a session entity in a change transaction and binds the view to it.
 */
package fleet.mercury.frontend.logcat

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.findProjectRoots
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.kernel.change
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID

internal object LogcatViewTypeLogcatViewTypeClosure : (ViewTypeBuilder<LogcatLocation>) -> Open<LogcatLocation> {
  override fun invoke(builder: ViewTypeBuilder<LogcatLocation>): Open<LogcatLocation> {
    builder.displayName = "Logcat"
    builder.defaultLocation(LogcatViewTypeLogcatViewTypeClosure1x1)

    return builder.Open { location ->
      // Every opened view gets its own session on the innermost Android project root of the location
      val sharedProjectRoot: SharedProjectRootEntity? =
        findProjectRoots(location.projectRootFileAddress, ANDROID_CONFIGURATOR_ID).firstOrNull()
      if (sharedProjectRoot == null) {
        builder.View(LogcatViewTypeLogcatViewTypeClosure1x2x2)
      }
      else {
        // change runs before View, so the entity exists when the view is bound to it.
        val entity = change(LogcatViewTypeLogcatViewTypeEntityClosure1x2x1(location, sharedProjectRoot))
        builder.View(entity, LogcatViewTypeLogcatViewTypeClosure1x2x1(entity))
      }
    }
  }
}
