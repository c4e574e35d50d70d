package fleet.mercury.common

import fleet.mercury.protocol.logcat.LogLevel
import kotlinx.serialization.Serializable

/** What a Logcat session shows: messages from [level] up that contain [query]; the backend colours them for the theme. */
@Serializable
data class LogcatFilter(val level: LogLevel, val query: String, val isLightTheme: Boolean) {
  companion object {
    val EMPTY: LogcatFilter = LogcatFilter(LogLevel.VERBOSE, "", false)
  }
}
