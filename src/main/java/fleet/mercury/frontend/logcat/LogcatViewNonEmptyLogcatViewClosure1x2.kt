package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import fleet.mercury.common.LogcatSession
import fleet.mercury.protocol.logcat.LogLevel

import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData

internal class LogcatViewNonEmptyLogcatViewClosure1x2(
  private val session: LogcatSession,
  private val query: StateCell<TextInputData>,
  private val stopButtonSize: MutableState<Dp>,
  private val level: MutableState<LogLevel>,
) : (FlowRowScope) -> Unit {
  override fun invoke(scope: FlowRowScope) {
    with(scope as NoriaContext) {
      DeviceSelectorView(session) { size ->
        stopButtonSize.value = size
      }

      AppSelectorView(session)

      FilterQueryView(query, with(scope) { Modifier.weight(1f) })

      LogLevelSelectorView(level.value) { logLevel -> level.value = logLevel }

      StopExecutionButton(session, stopButtonSize.value)
    }
  }
}
