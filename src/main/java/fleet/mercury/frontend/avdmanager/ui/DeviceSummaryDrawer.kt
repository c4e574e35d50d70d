/*
 * Two composables show a device's "Details" heading above DeviceSummaryContent, which is built
 * from the device's summary and properties. DeviceSummaryDrawer keeps one local open flag. The
 * chevron button flips it, and both the chevron's rotation and the content's animated visibility
 * follow from that flag. DeviceSummaryPanel has no such state and always shows the content.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.icons.IconKeys
import fleet.compose.theme.components.GhostButton
import fleet.mercury.protocol.AndroidDeviceInfo

import noria.NoriaContext

@Composable
fun NoriaContext.DeviceSummaryDrawer(
  device: AndroidDeviceInfo,
  modifier: Modifier = Modifier
) {
  // Remembered only for as long as this composable stays in the composition, so the drawer starts
  // closed each time it enters.
  var openDrawer by remember {
    mutableStateOf(false)
  }
  // Animates between 0 and 180 degrees, so the down chevron ends up pointing up while the drawer
  // is open.
  val iconRotation by animateFloatAsState(if (openDrawer) 180f else 0f)
  // Shadows the parameter. Only the top two corners are rounded, because the arguments run
  // top-start, top-end, bottom-end, bottom-start.
  val modifier = modifier.clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))

  Column(modifier = modifier) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 12.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      UiText(
        text = device.displayName + " Details",
        color = theme[ThemeKeys.listItemTextDefault],
        style = TextStyleKeys.defaultSemiBold,
      )

      Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The rotation is applied to the whole button, not just its icon.
        GhostButton(
          icon = IconKeys.chevronDown,
          onClick = { openDrawer = !openDrawer },
          modifier = Modifier.rotate(iconRotation)
        )
      }
    }

    // The content is composed only while open, and it expands or collapses with the default enter
    // and exit animations.
    AnimatedVisibility(visible = openDrawer, label = "deviceDrawerLabel") {
      DeviceSummaryContent(
        summary = device.summary,
        properties = device.properties,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
      )
    }
  }
}

// Beside the list when the view is wide: the details of the device, always open
@Composable
fun NoriaContext.DeviceSummaryPanel(
  device: AndroidDeviceInfo,
  modifier: Modifier = Modifier
) {
  // The padding is added after the caller's modifier, so it applies inside whatever size or
  // background the caller sets.
  Column(modifier = modifier.padding(horizontal = 8.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
    UiText(
      text = device.displayName + " Details",
      color = theme[ThemeKeys.listItemTextDefault],
      style = TextStyleKeys.defaultSemiBold,
    )
    DeviceSummaryContent(
      summary = device.summary,
      properties = device.properties,
    )
  }
}
