/*
 * Builds the header row for the list of existing virtual devices: a secondary-coloured "Virtual
 * Devices" label, then a "New AVD" button shown only when the enableCreateNewAvd setting is on for
 * the tab's shared project root. Clicking the button launches a coroutine in the given scope that
 * navigates to the new-AVD view for that root.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.settings.querySettingsKey
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.frontend.avdmanager.NewAvdLocation
import fleet.mercury.frontend.avdmanager.enableCreateNewAvd
import fleet.mercury.frontend.avdmanager.newAvdViewId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FunctionName", "Noria")
internal fun ExistingDevicesPanelExistingDevicesPanelClosure1x1(
  entity: AvdManagerTabEntity,
  coroutineScope: CoroutineScope,
): @Composable RowScope.() -> Unit = {
    UiText(
      text = "Virtual Devices",
      color = theme[ThemeKeys.textSecondary],
      style = TextStyleKeys.medium,
      modifier = Modifier.padding(start = 4.dp),
    )
    if (querySettingsKey(enableCreateNewAvd, entity.sharedProjectRootEntity.fileAddress)) {
      // The button exists only while the setting query returns true for this project root.
      Button(text = "New AVD", onClick = {
        coroutineScope.launch {
          // The location uses the same file address that the setting was checked against.
          val location = NewAvdLocation(entity.sharedProjectRootEntity.fileAddress)
          // The target window is resolved at click time inside the coroutine, not when the row is
          // built.
          val opts = ShowOpts(window = lastFocusedWindow())
          navigate(newAvdViewId, location, opts)
        }
      })
    }
}
