/*
 * Suspend callback that builds a LogcatFilter from the selected log level, query text and theme
 * flag, then applies it to the session and the saved settings inside one change block.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.runtime.MutableState

import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.withEntities
import fleet.mercury.common.LogcatFilter
import fleet.mercury.common.LogcatSession
import fleet.mercury.protocol.logcat.LogLevel

import kotlinx.coroutines.CoroutineScope

internal class LogcatViewNonEmptyLogcatViewClosure1x1(
  private val session: LogcatSession,
  private val queryContent: String,
  private val isLightTheme: Boolean,
  private val level: MutableState<LogLevel>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    withEntities(session) {
      // level.value is read at call time, so the filter uses the level selected when this runs.
      val filter = LogcatFilter(level.value, queryContent, isLightTheme)
      // Push the filter to the shared session and persist it in the local settings
      change {
        shared(LogcatViewNonEmptyLogcatViewClosure1x1x1x1x1(session, filter))
        writeLogcatSettings { this.filter = filter }
      }
    }
  }
}
