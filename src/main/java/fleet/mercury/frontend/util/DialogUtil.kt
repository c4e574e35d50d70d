/*
 * Connects run-service dialog requests to frontend alert dialogs. The two public suspend functions
 * build a RequestorId from the caller's DockIdentity and give fleet.kernel.launchOnEachEntity a
 * block that collects a MercuryRunService dialog flow for that requestor. handleDialog shows one
 * MercuryDialog and replies through the request's own channel: a Boolean on result for
 * confirmations, Unit on sync for messages.
 */
package fleet.mercury.frontend.util

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.dock.api.DockIdentity
import fleet.frontend.layout.showAlertDialog
import fleet.mercury.common.MercuryRunService
import fleet.mercury.protocol.ConfirmationDialog
import fleet.mercury.protocol.MercuryDialog
import fleet.mercury.protocol.MessageDialog
import fleet.mercury.protocol.RequestorId
import kotlin.coroutines.coroutineContext
import noria.ui.core.AlertDialogResult

internal val runDestinationStopAlreadyRunning=SettingsKey<StopAlreadyRunningPolicy>("run.destination.stop.already.running",StopAlreadyRunningPolicy.Ask, operatingSystems = setOf(Os.Linux,Os.Windows,Os.Macos), location = SettingsLocation.PROJECT)

suspend fun promptUserWhenRunDestinationBusy(){
  // The `!!` throws NullPointerException when the coroutine context carries no DockIdentity.
  val frId = coroutineContext[DockIdentity]!!
  val requestor = RequestorId(frId.userId,frId.hostId)

  fleet.kernel.launchOnEachEntity(MercuryRunService::class){
    it.getExecutionTargetsDialogFlow(requestor).collect(DialogUtilPromptUserWhenRunDestinationBusyClosure2x1x1)
  }
}

suspend fun showGenericConfirmationDialog(){
  val frId = coroutineContext[DockIdentity]!!
  val requestor = RequestorId(frId.userId,frId.hostId)

  fleet.kernel.launchOnEachEntity(MercuryRunService::class){ mrs ->
    mrs.getGenericDialogFlow(requestor).collect(DialogUtilShowGenericConfirmationDialogClosure2x1x1)
  }
}

internal suspend fun handleDialog(dialogRequest: MercuryDialog, saveCheckboxState: Boolean,
                         customHandler: (suspend (suspend () -> AlertDialogResult) -> Boolean)? = null
){
  // Confirmations get Cancel plus a Confirm labelled with the request's confirmation text, while
  // messages get only Confirm.
  val dialogActions = when (dialogRequest) {
    is ConfirmationDialog -> arrayOf(noria.ui.core.AlertDialogAction.Cancel(), noria.ui.core.AlertDialogAction.Confirm(dialogRequest.confirmation))
    is MessageDialog -> arrayOf(noria.ui.core.AlertDialogAction.Confirm(dialogRequest.confirmation))
  }
  // Kept as a lambda so that a customHandler controls whether and when the dialog is shown.
  val showDialog: suspend () -> AlertDialogResult  = {
    showAlertDialog(title = dialogRequest.title,
                    message = dialogRequest.message,
                    windowEntity = fleet.frontend.layout.lastFocusedWindow(),
                    actions = *dialogActions,
                    extra = if(saveCheckboxState)noria.ui.core.DoNotAsk(false) else null
    )
  }

  // For messages, sync is signalled only after showDialog returns.
  when (dialogRequest) {
    is ConfirmationDialog -> {
      if (customHandler == null) {
        // Only a Confirm result sends true, and Cancel or any other result type sends false.
        dialogRequest.result.send(showDialog().type == noria.ui.core.AlertDialogActionType.Confirm)
      }else{
        // The handler's Boolean is sent unchanged, so the handler decides what the dialog result
        // means.
        dialogRequest.result.send(customHandler(showDialog))
      }
    }
    is MessageDialog -> { showDialog(); dialogRequest.sync.send(Unit) }
  }
}
