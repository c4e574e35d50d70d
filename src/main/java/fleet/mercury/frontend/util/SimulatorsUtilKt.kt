/*
 * Links the frontend to the simulator service and to simulator update state. One function watches
 * each MercurySimulatorsService entity for dialog requests and answers each with the user's
 * choice. Another registers a RunningSimulatorsUpdateCloseInterceptor for closing the workspace
 * and one for quitting the application. The last two helpers read or delete every
 * SimulatorUpdateStatusEntity.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.byEntityType
import fleet.dock.api.DockIdentity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.ui.closeApplicationInterceptor
import fleet.frontend.ui.closeWorkspaceInterceptor
import fleet.kernel.SharedChangeScope
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.common.MercurySimulatorsService
import fleet.mercury.common.entities.SimulatorUpdateStatusEntity
import fleet.mercury.protocol.RequestorId
import kotlin.coroutines.coroutineContext
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType

internal suspend fun promptUserWhenIncompatibleSimulatorRuntimesDetected() {
  // The coroutine context must hold a DockIdentity, or the !! throws. Its user and host ids become
  // the requestor id sent to every service.
  val requestorId = with(coroutineContext[DockIdentity]!!) { RequestorId(userId, hostId) }
  // The block runs once for each MercurySimulatorsService entity.
  launchOnEachEntity<MercurySimulatorsService> {
    // collect handles one dialog at a time, so the next request waits until the user has answered
    // the current alert.
    it.getIncompatibleSimulatorRuntimesDialogFlow(requestorId).collect { dialog ->
      val (action) = showAlertDialog(
        title = dialog.title,
        message = dialog.message,
        windowEntity = lastFocusedWindow(),
        actions = *arrayOf(AlertDialogAction.Cancel(), AlertDialogAction.Confirm(dialog.confirmation, shouldFocus = true))
      )
      // Only Confirm sends true; Cancel or any other outcome sends false back to the requester.
      dialog.result.send(action == AlertDialogActionType.Confirm)
    }
  }
}

internal fun ContributionScope.closeRunningSimulatorsUpdateInterceptors() {
  // Both interceptors use the same priority, 200, and differ only in their button label and action
  // wording.
  closeWorkspaceInterceptor(200,
                            interceptor = RunningSimulatorsUpdateCloseInterceptor(this.contributorScope,
                                                                                  "Stop and Close Workspace",
                                                                                  "close workspace"))
  closeApplicationInterceptor(200,
                              interceptor = RunningSimulatorsUpdateCloseInterceptor(this.contributorScope,
                                                                                    "Stop and Quit Fleet",
                                                                                    "quit Fleet"))
}

/**
 * Each read queries the database again, so the set is a fresh snapshot rather than a live view.
 */
internal val runningSimulatorUpdates: Set<SimulatorUpdateStatusEntity>
  get() = byEntityType(SimulatorUpdateStatusEntity::class).toSet()

/**
 * The delete calls need a SharedChangeScope, so this runs inside a shared change.
 */
internal fun SharedChangeScope.deleteAllSimulatorUpdateStatusEntities() {
  byEntityType(SimulatorUpdateStatusEntity::class).forEach { delete(it) }
}
