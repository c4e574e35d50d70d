/*
 * Shows the virtual devices already installed, as a padded column with a top row, a spacer and a
 * device list beneath. The list reads entity.installedDevices and picks one of three views: a
 * loading screen while it is null, a message when it is empty, or a sorted, scrollable list of
 * device items. Each item gets run, stop and click handlers built from the coroutine scope, the
 * service, the entity and that device. The entity's selectedExistingDevice decides which item gets
 * the rounded focused background.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.util.logging.KLogger

import noria.NoriaContext
import noria.ui.events.HandlerScope

/**
 * Created on first access by ExistingDevicesPanelLoggerClosure2.
 */
internal val logger: KLogger by lazy(ExistingDevicesPanelLoggerClosure2)

@Composable
fun NoriaContext.ExistingDevicesPanel(
  entity: AvdManagerTabEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
) {
  // This scope is tied to the composition, so coroutines launched from the top row's handlers are
  // cancelled when the panel leaves the composition.
  val coroutineScope = rememberCoroutineScope()

  Column(modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
      content = ExistingDevicesPanelExistingDevicesPanelClosure1x1(entity, coroutineScope),
    )

    Spacer(modifier = Modifier.height(8.dp))

    ExistingDevicesList(
      entity = entity,
      service = service,
      modifier = Modifier.fillMaxWidth(),
    )
  }
}

@Composable
private fun NoriaContext.ExistingDevicesList(
  entity: AvdManagerTabEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
) {
  val coroutineScope = rememberCoroutineScope()
  // Branch order matters: the null check comes first, so the later !! reads run only after null
  // has been ruled out.
  when {
    entity.installedDevices == null -> {
      LoadingScreen(
        modifier = modifier.fillMaxSize(),
      )
    }
    // This branch is reached only when installedDevices was non-null in the first branch.
    entity.installedDevices!!.isEmpty() -> {
      Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column() {
          UiText("No virtual devices")
        }
      }
    }
    else -> {
      // The scroll state is remembered, so the scroll position survives recompositions.
      val scrollState = rememberScrollState()
      Column(
        modifier = modifier.verticalScroll(scrollState),
      ) {
        // sortedWith returns a new sorted list on every recomposition, so the entity's own list
        // keeps its order.
        entity.installedDevices!!
          .sortedWith(ExistingDevicesPanelExistingDevicesListInvokeInlinedSortedByClosure2x1())
          .forEach { device ->
            val selectedBackground =
              if (entity.selectedExistingDevice == device)
                // The clip comes before the background so the fill takes the 8dp rounded corners.
                Modifier.clip(RoundedCornerShape(8.dp))
                  .background(theme[ThemeKeys.listItemBackgroundFocused])
              else Modifier
            // Each handler captures its own device, so run, stop and selection act on the item
            // that was tapped.
            ExistingDeviceItem(
              androidDeviceInfo = device,
              onRun = ExistingDevicesPanelExistingDevicesListClosure2x2(coroutineScope, service, entity, device),
              onStop = ExistingDevicesPanelExistingDevicesListClosure2x3(coroutineScope, service, entity, device),
              modifier = Modifier.fillMaxWidth()
                .then(selectedBackground)
                .clickable(onClick = ExistingDevicesPanelExistingDevicesListClosure2x4(coroutineScope, entity, device)),
            )
          }
      }
    }
  }
}

/**
 * Builds one list row: name, serial and API level on the left, with run and stop buttons on the
 * right that call the given handlers.
 */
@Composable
private fun NoriaContext.ExistingDeviceItem(
  androidDeviceInfo: AndroidDeviceInfo,
  onRun: HandlerScope.() -> Unit,
  onStop: HandlerScope.() -> Unit,
  modifier: Modifier = Modifier,
) {
  // The modifier comes from the caller, so the selection background and click handling apply to
  // the whole item.
  AvdListItem(
    iconKey = IconKeys.SimulationTypes.phoneVirtual,
    modifier = modifier,
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Column {
        UiText(
          androidDeviceInfo.displayName,
          theme[ThemeKeys.listItemTextDefault],
          style = TextStyleKeys.medium,
        )

        // A virtual device has a serial while it runs
        val deviceSerial = androidDeviceInfo.serial.value.ifEmpty { "Not running" }
        // For example, an apiLevel of 34 gives "API 34".
        val apiString = "API ${androidDeviceInfo.summary.apiLevel}"

        UiText(deviceSerial, theme[ThemeKeys.textSecondary])
        UiText(apiString, theme[ThemeKeys.textSecondary])
      }

      Row(
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Padding added after size lies inside the 28dp box, which leaves a 6dp gap before the
        // stop button.
        GhostButton(
          icon = IconKeys.run,
          onClick = onRun,
          modifier = Modifier.size(28.dp).padding(end = 6.dp),
        )

        GhostButton(
          icon = IconKeys.stop,
          onClick = onStop,
          modifier = Modifier.size(28.dp),
        )
      }
    }
  }
}
