/*
 * Answers each confirmation dialog raised when a run destination is busy by consulting the
 * project's stop-already-running policy for the dialog's file address. The dialog is shown only
 * when the policy is Ask. A ticked do-not-ask box saves Always for Confirm or Never otherwise, so
 * later requests skip the prompt.
 */
package fleet.mercury.frontend.util

import fleet.common.settings.changeProject
import fleet.common.settings.querySettingsKey
import fleet.mercury.protocol.ConfirmationDialog
import kotlinx.coroutines.flow.FlowCollector
import noria.ui.core.AlertDialogActionType

internal object DialogUtilPromptUserWhenRunDestinationBusyClosure2x1x1 : FlowCollector<ConfirmationDialog> {
    override suspend fun emit(value: ConfirmationDialog) {
        handleDialog(dialogRequest = value, saveCheckboxState = true, customHandler = { showDialog ->
            val currentPolicy = querySettingsKey(runDestinationStopAlreadyRunning, value.fileAddress!!)
            if (currentPolicy == StopAlreadyRunningPolicy.Ask) {
                val (actionType, doNotAsk) = showDialog()
                if (doNotAsk) {
                    val newPolicy =
                        if (actionType == AlertDialogActionType.Confirm) StopAlreadyRunningPolicy.Always
                        else StopAlreadyRunningPolicy.Never
                    // The file address must be non-null here as on the query above, or the !!
                    // throws.
                    changeProject(runDestinationStopAlreadyRunning, value.fileAddress!!, newPolicy)
                }

                // Yields true only for Confirm; under a saved policy, true only for Always.
                actionType == AlertDialogActionType.Confirm
            } else currentPolicy == StopAlreadyRunningPolicy.Always
        })
    }
}
