/*
 * Shows the AVD manager tab as a list of existing devices plus a summary of the device selected in
 * the entity, stacking them or placing them side by side depending on available width.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.common.MercuryAvdManagerService

import noria.NoriaContext

/**
 * Entity and service go only to the list panel, while the summary gets just the selected device.
 */
@Composable
fun NoriaContext.AvdManagerView(
  entity: AvdManagerTabEntity,
  service: MercuryAvdManagerService,
) {
  // Narrower than this, the device summary is shown as a drawer below the list instead of beside it.
  val narrowBreakpoint = 720.dp
  BoxWithConstraints(Modifier.fillMaxSize()) {
    // The comparison is strict, so exactly 720.dp uses the side-by-side row.
    if (maxWidth < narrowBreakpoint) {
      Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
      ) {
        // Weight 1f gives the list whatever height the drawer leaves, or all of it when nothing is
        // selected.
        ExistingDevicesPanel(
          entity = entity,
          service = service,
          modifier = Modifier.weight(1f).fillMaxWidth(),
        )
        // The drawer is capped at half the box height, e.g. 400.dp in an 800.dp box.
        entity.selectedExistingDevice?.let { device ->
          DeviceSummaryDrawer(
            device = device,
            modifier = Modifier.fillMaxWidth().heightIn(max = this@BoxWithConstraints.maxHeight / 2),
          )
        }
      }
    } else {
      // With a selection, both weights split the width evenly after the 12.dp gap, e.g. 494.dp
      // each at 1000.dp.
      Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ExistingDevicesPanel(
          entity = entity,
          service = service,
          modifier = Modifier.weight(1f).fillMaxHeight(),
        )
        entity.selectedExistingDevice?.let { device ->
          DeviceSummaryPanel(
            device = device,
            modifier = Modifier.weight(1f).fillMaxHeight(),
          )
        }
      }
    }
  }
}
