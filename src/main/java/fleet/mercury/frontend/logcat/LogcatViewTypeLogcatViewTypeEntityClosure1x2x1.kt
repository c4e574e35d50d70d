/*
 * Change-scope callback that creates a logcat tab for a location. It first creates a new session
 * bound to the given shared project root, then a tab entity pointing at it.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.fs.SharedProjectRootEntity

internal class LogcatViewTypeLogcatViewTypeEntityClosure1x2x1(
  private val location: LogcatLocation,
  private val sharedProjectRoot: SharedProjectRootEntity,
) : (ChangeScope) -> LogcatTabEntity {
  override fun invoke(change: ChangeScope): LogcatTabEntity {
    // Every invocation creates a new session; none is reused.
    val logcatSession = change.createLogcatSession(location, sharedProjectRoot)
    return change.createLogcatTabEntity(logcatSession)
  }
}
