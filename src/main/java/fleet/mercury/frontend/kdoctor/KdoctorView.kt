/*
 * Wraps the tab in focus data that holds the launch entity; the buttons perform their actions in
 * this context, and below them comes the output of the launch's run node.
 */
package fleet.mercury.frontend.kdoctor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.withFocusData
import fleet.compose.theme.components.GhostButton
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.impl.terminal.view.outputView
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import noria.NoriaContext
import noria.model.performAction

// kdoctor's run output under a toolbar with the Rerun and Stop actions of the tab's launch
@Composable
fun NoriaContext.KdoctorView(request: KdoctorLaunchEntity) {
  // The request is stored under KdoctorLaunchRequestFromTab, so actions performed from the
  // buttons' actionContext can read this tab's launch.
  withFocusData({ it.put(KdoctorLaunchRequestFromTab, request) }) {
    Column(Modifier.fillMaxSize()) {
      Row(Modifier.padding(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        GhostButton(IconKeys.restart, { performAction(actionContext, KdoctorRerunAction) })
        GhostButton(IconKeys.stop, { performAction(actionContext, KdoctorStopAction) })
      }
      // Output keyed by the request's uid; the two lambdas are constant, one always returning
      // false and one doing nothing.
      outputView(request.runNode, request.uid.id, { _, _ -> false }, { _, _, _ -> })
    }
  }
}
