/*
 * Logcat tab UI. LogcatView chooses between a view for a missing or deleted session, one for a
 * session without output and the full view. The full view keeps the query, the level and the stop
 * button size in state, passes them with the session to a wrapping toolbar, and shows the output
 * below. The device and app selectors each keep a local state, change it from a popup menu and
 * hand it to the session in a LaunchedEffect keyed on that state.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.foundation.withFocusData
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.impl.terminal.view.outputView
import fleet.kernel.plugins.PluginScope
import fleet.mercury.common.AndroidAppSelection
import fleet.mercury.common.LogcatSession
import fleet.mercury.protocol.logcat.LogLevel
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData
import noria.state
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.components.withCloseablePopup

@Composable
fun NoriaContext.LogcatView(session: LogcatSession?, id: String) {
  // exists() also catches a session entity that was removed from the database while this reference
  // is still held.
  if (session == null || !session.exists()) {
    NonExistentLogcatView()
    return
  }
  val output = session.logcatOutputEntity
  if (output == null) {
    EmptyLogcatView()
  }
  else {
    NonEmptyLogcatView(session, output, id)
  }
}

@Composable
internal fun NoriaContext.NonExistentLogcatView() {
  Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = LogcatViewNonExistentLogcatViewClosure)
}

@Composable
private fun NoriaContext.EmptyLogcatView() {
  Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = LogcatViewEmptyLogcatViewClosure)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NoriaContext.NonEmptyLogcatView(session: LogcatSession, output: EntityWithOutput, id: String) {
  val query = state(LogcatViewNonEmptyLogcatViewQueryClosure1x1(session))
  // Seeded once from the session filter and remembered without keys, so later filter changes made
  // elsewhere do not reset it.
  val level = remember { mutableStateOf(session.filter.level) }
  // Starts at 0.dp and goes to the toolbar closure along with the session, query and level.
  val stopButtonSize = remember { mutableStateOf(0.dp) }
  // Read here so a theme switch recomposes and, as a key of the effect below, restarts it.
  val isLightTheme = theme.isLight
  // Every change of the query, the level or the theme goes to the session and to the settings
  LaunchedEffect(query.value.text, level.value, isLightTheme,
                 block = LogcatViewNonEmptyLogcatViewClosure1x1(session, query.value.text, isLightTheme, level))

  Column(Modifier.fillMaxSize()) {
    FlowRow(
      modifier = Modifier.fillMaxWidth().padding(4.dp),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      content = LogcatViewNonEmptyLogcatViewClosure1x2(session, query, stopButtonSize, level),
    )
    outputView(
      entityWithOutput = output,
      id = id,
      showToolbar = LogcatViewNonEmptyLogcatViewClosure1x3,
      onClear = LogcatViewNonEmptyLogcatViewClosure1x4,
    )
  }
}

@Composable
internal fun NoriaContext.DeviceSelectorView(session: LogcatSession, onHeight: (Dp) -> Unit) {
  // Seeded once from the session; a menu pick replaces it, and the effect keyed on it runs again
  // with the new value.
  val deviceSerial = remember { mutableStateOf(session.deviceSerial) }
  LaunchedEffect(deviceSerial.value, block = LogcatViewDeviceSelectorViewClosure1x1(session, deviceSerial))

  val density = LocalDensity.current
  val popupShown = state { false }
  // One item per device the session knows; picking one only changes the local state.
  val devicePopupItems = session.devices.map { device ->
    MenuItem.Action(device.displayName) { deviceSerial.value = device.serial }
  }
  withCloseablePopup(popupShown, LogcatViewDeviceSelectorViewClosure4x1(devicePopupItems)) {
    Button(
      text = session.deviceInfo?.displayName ?: session.deviceSerial.value,
      modifier = Modifier.onSizeChanged { size -> onHeight(with(density) { size.height.toDp() }) },
    ) {
      popupShown.value = true
    }
  }
}

@Composable
internal fun NoriaContext.AppSelectorView(session: LogcatSession) {
  // Maps each app id to whether the session's selection includes it, rebuilt when
  // session.allAppIds changes; ids a and b under All give a=true, b=true.
  val apps = remember(session.allAppIds) {
    mutableStateOf(session.allAppIds.associateWith { appId -> session.appSelection.includes(appId) })
  }
  LaunchedEffect(apps.value, block = LogcatViewAppSelectorViewClosure1x1(session, apps))

  val popupShown = state { false }
  // A click replaces the map with that app flipped, which restarts the effect above.
  val appPopupItems = apps.value.map { (appId, checked) ->
    MenuItem.Action(appId, checked = checked) { apps.value += appId to !checked }
  }
  val selection = session.appSelection
  withCloseablePopup(popupShown, LogcatViewAppSelectorViewClosure2x1(appPopupItems)) {
    // For a Selected selection the label is its sorted ids joined by commas, or "No apps" when the
    // set is empty; any other selection shows "All apps".
    Button(if (selection is AndroidAppSelection.Selected) selection.appIds.sorted().joinToString().ifEmpty { "No apps" } else "All apps") {
      popupShown.value = true
    }
  }
}

/**
 * All includes every id, Selected only its listed ids, any other selection none.
 */
private fun AndroidAppSelection.includes(appId: String): Boolean =
  this is AndroidAppSelection.All || this is AndroidAppSelection.Selected && appId in appIds

// No checked app means nothing to show; an app map without apps says nothing about the selection
fun Map<String, Boolean>.toSelection(): AndroidAppSelection? =
  when {
    isEmpty() -> null
    // all is true on an empty map, so the empty check has to come first; {a=true, b=false} gives
    // Selected({a}) and {a=true} gives All.
    values.all { it } -> AndroidAppSelection.All
    else -> AndroidAppSelection.Selected(filterValues { it }.keys)
  }

@Composable
internal fun NoriaContext.FilterQueryView(query: StateCell<TextInputData>, modifier: Modifier) {
  textInput(textInputModel(query), modifier)
}

@Composable
internal fun NoriaContext.LogLevelSelectorView(level: LogLevel, onSelect: (LogLevel) -> Unit) {
  val popupShown = state { false }
  // One item per log level in declaration order; a pick calls onSelect and leaves the shown level
  // to the caller.
  val levelPopupItems = LogLevel.entries.map { logLevel ->
    MenuItem.Action(logLevel.name) { onSelect(logLevel) }
  }
  withCloseablePopup(popupShown, LogcatViewLogLevelSelectorViewClosure1x1(levelPopupItems)) {
    Button(level.name) { popupShown.value = true }
  }
}

// Stops the app that a run started; shown while the session has the run's node
@Composable
internal fun NoriaContext.StopExecutionButton(session: LogcatSession, size: Dp) {
  val runNodeEntity = session.appRunNodeEntity ?: return
  // The focus data is built from the run node entity; the button's size comes from the caller.
  withFocusData(LogcatViewStopExecutionButtonClosure1x1(runNodeEntity)) {
    GhostButton(IconKeys.stop, LogcatViewStopExecutionButtonClosure1x2, Modifier.size(size))
  }
}

fun PluginScope.clearTerminal(output: EntityWithOutput) {
  // Launches the clearing closure in the plugin scope and returns without waiting for it.
  launch(block = LogcatViewClearTerminalClosure(output))
}
