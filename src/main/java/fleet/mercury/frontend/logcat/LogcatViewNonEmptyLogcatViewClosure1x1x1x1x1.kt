/*
 * Callback run with a shared change scope that assigns the captured filter to the session; the
 * scope argument itself is not used.
 */
package fleet.mercury.frontend.logcat

import fleet.kernel.SharedChangeScope
import fleet.mercury.common.LogcatFilter
import fleet.mercury.common.LogcatSession

internal class LogcatViewNonEmptyLogcatViewClosure1x1x1x1x1(
  private val session: LogcatSession,
  private val filter: LogcatFilter,
) : (SharedChangeScope) -> Unit {
  override fun invoke(change: SharedChangeScope) {
    session.filter = filter
  }
}
