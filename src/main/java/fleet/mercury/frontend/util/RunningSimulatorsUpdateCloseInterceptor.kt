/*
 * Guards closing against cutting off Apple Simulator downloads. For the host user only,
 * shouldOpenDialog asks for a dialog when runningSimulatorUpdates is non-empty, and carries that
 * set as the dialog context. showDialog offers Cancel and a Confirm button labelled confirmTitle,
 * and does not use the context. onConfirmBeforeClose deletes all simulator update status entities
 * inside a shared change.
 */
package fleet.mercury.frontend.util

import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.ui.DialogCloseInterceptor
import fleet.frontend.user.currentUserIsHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.change
import fleet.kernel.shared
import fleet.mercury.common.entities.SimulatorUpdateStatusEntity
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogResult

internal class RunningSimulatorsUpdateCloseInterceptor(
  pluginScope: PluginScope,
  private val confirmTitle: String,
  private val actionMessage: String,
) : DialogCloseInterceptor<Set<SimulatorUpdateStatusEntity>>(pluginScope) {

  override fun shouldOpenDialog(): ShouldOpenCheckResult<Set<SimulatorUpdateStatusEntity>> {
    return if (currentUserIsHost()) {
      // Read once so the emptiness check and the returned context come from the same value.
      val updates = runningSimulatorUpdates
      ShouldOpenCheckResult(updates.isNotEmpty(), updates)
    }
    else {
      ShouldOpenCheckResult(false, emptySet())
    }
  }

  override suspend fun onConfirmBeforeClose() {
    change { shared { deleteAllSimulatorUpdateStatusEntities() } }
  }

  override suspend fun showDialog(context: Set<SimulatorUpdateStatusEntity>): AlertDialogResult {
    val message = "Do you want to stop the download and $actionMessage?"
    return showAlertDialog("Stop Apple Simulator Download", message, lastFocusedWindow(),
                           AlertDialogAction.Cancel(), AlertDialogAction.Confirm(confirmTitle))
  }
}
