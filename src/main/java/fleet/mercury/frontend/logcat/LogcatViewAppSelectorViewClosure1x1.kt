/*
 * Suspending callback that applies an app choice: it resolves a selection from the apps map, then
 * in one change block writes that same value to the shared session and to the logcat settings.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.runtime.MutableState
import fleet.kernel.change
import fleet.kernel.shared
import fleet.mercury.common.LogcatSession
import kotlinx.coroutines.CoroutineScope

internal class LogcatViewAppSelectorViewClosure1x1(
  private val session: LogcatSession,
  private val apps: MutableState<Map<String, Boolean>>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Keep the session's current selection when the app map yields none
    val appSelection = apps.value.toSelection() ?: session.appSelection
    change {
      shared {
        session.appSelection = appSelection
      }
      // The settings also receive the session's allAppIds, read within the same change.
      writeLogcatSettings {
        allAppIds = session.allAppIds
        this.appSelection = appSelection
      }
    }
  }
}
