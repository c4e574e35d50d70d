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

import fleet.compose.theme.defaultPopupModifier
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.protocol.AndroidDeviceInfo
import fleet.util.logging.KLogger
import fleet.util.logging.logger

import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.ui.events.HandlerScope
import noria.ui.withModifier

private val logger: KLogger by lazy { logger<AvdManagerTabEntity>() }

@Composable
fun NoriaContext.ExistingDevicesPanel(
  entity: AvdManagerTabEntity,
  service: MercuryAvdManagerService,
  modifier: Modifier = Modifier,
) {
  val coroutineScope = rememberCoroutineScope()

  Column(modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = TitleKeys.AvdManager.installedDevices,
        style = invoke(Item.Font.barHeaderBuilder),
      )

      Row(
        verticalAlignment = Alignment.CenterVertically,
      ) {
        FleetIconButton(
          key = ResourceKeys.refresh,
          contentDescription = InstalledDevices.ariaLabelRefreshList,
          onClick = {
            coroutineScope.launch {
              entity.refreshInstalledDevices()
            }
          },
          enabled = !entity.refreshingInstalledDevices,
          modifier = Modifier.size(24.dp),
        )
      }
    }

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
  when {
    entity.installedDevices == null -> {
      LoadingScreen(
        modifier = modifier.fillMaxSize(),
      )
    }
    entity.installedDevices!!.isEmpty() -> {
      Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column() {
          Text(AndroidEmulatorEmptySimulator.noEmulatorsInstalled(), style = invoke(TextFontButtonRegularSpecification.textBuilder))
          Text(
            AndroidEmulatorEmptySimulator.installEmulatorInToolWindow(AppWindows.toolWindowTitle(EmulatorConstants.EMULATOR_APP, "application")),
            style = invoke(TextFontButtonRegularSpecification.textBuilder),
          )
        }
      }
    }
    else -> {
      val scrollState = rememberScrollState()
      Column(
        modifier = modifier.verticalScroll(scrollState),
      ) {
        entity.installedDevices!!
          .sortedBy { it.name }
          .forEach { device ->
            val selectedBackground =
              if (entity.selectedExistingDevice == device)
                Modifier.clip(RoundedCornerShape(8.dp))
                  .background(theme.let { it[ThemeKeys.listItemBackgroundFocused] })
              else Modifier
            ExistingDeviceItem(
              androidDeviceInfo = device,
              onRun = {
                coroutineScope.launch {
                  entity.runDevice(device, service)
                }
              },
              onStop = {
                coroutineScope.launch {
                  entity.stopDevice(device, service)
                }
              },
              modifier = Modifier.fillMaxWidth()
                .then(selectedBackground)
                .clickable {
                  coroutineScope.launch {
                    entity.selectExistingDevice(device)
                  }
                },
            )
          }
      }
    }
  }
}

@Composable
private fun NoriaContext.ExistingDeviceItem(
  androidDeviceInfo: AndroidDeviceInfo,
  onRun: HandlerScope.() -> Unit,
  onStop: HandlerScope.() -> Unit,
  modifier: Modifier = Modifier,
) {
  AvdListItem(
    deviceTypeIcon = if (androidDeviceInfo.isPhysical) IconKeys.SimulationTypes.phonePhysical else IconKeys.SimulationTypes.phoneVirtual,
    modifier = modifier,
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Column {
        Text(
          androidDeviceInfo.name,
          style = invoke(TextFontButtonMediumSpecification.textBuilder),
        )

        val deviceSerial = "[${androidDeviceInfo.deviceSerial}]"
        val apiString = "[${androidDeviceInfo.androidBuild.apiLevel}]"

        Text(deviceSerial, style = invoke(TextFontUiSmallSpecification.textBuilder))
        Text(apiString, style = invoke(TextFontUiSmallSpecification.textBuilder))
      }

      Row(
        verticalAlignment = Alignment.CenterVertically,
      ) {
        FleetIconButton(
          key = ResourceKeys.run,
          contentDescription = InstalledDevices.ariaLabelRunDevice,
          onClick = onRun,
          modifier = Modifier.size(28.dp).padding(end = 6.dp),
          iconModifier = Modifier.size(20.dp).align(Alignment.Center),
        )

        FleetIconButton(
          key = ResourceKeys.stop,
          contentDescription = InstalledDevices.ariaLabelStopDevice,
          onClick = onStop,
          modifier = Modifier.size(28.dp),
          iconModifier = Modifier.size(20.dp).align(Alignment.Center),
        )
      }
    }
  }
}

@Composable
private fun NoriaContext.AvdMenu(
  modifier: Modifier = Modifier,
) {
  withModifier(
    defaultPopupModifier
  ) {
    Column(
      modifier = modifier.padding(horizontal = 6.dp),
    ) {
    }
  }
}
