/*
 * Builds the composable logcat toolbar row content, wiring selectors and the stop button through
 * shared mutable state.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import fleet.mercury.common.LogcatSession
import fleet.mercury.protocol.logcat.LogLevel

import noria.StateCell
import noria.model.components.TextInputData

/**
 * The device selector writes a size into stopButtonSize, which sizes the stop button; the query
 * field gets weight 1f so it takes the leftover row width.
 */
internal fun LogcatViewNonEmptyLogcatViewClosure1x2(
  session: LogcatSession,
  query: StateCell<TextInputData>,
  stopButtonSize: MutableState<Dp>,
  level: MutableState<LogLevel>,
): @Composable FlowRowScope.() -> Unit = {
    DeviceSelectorView(session) { size ->
      stopButtonSize.value = size
    }

    AppSelectorView(session)

    FilterQueryView(query, Modifier.weight(1f))

    LogLevelSelectorView(level.value) { logLevel -> level.value = logLevel }

    StopExecutionButton(session, stopButtonSize.value)
}
