/*
 * Forwards every emitted dialog to handleDialog with no custom handler and without saving the
 * checkbox state.
 */
package fleet.mercury.frontend.util

import fleet.mercury.protocol.MercuryDialog
import kotlinx.coroutines.flow.FlowCollector

internal object DialogUtilShowGenericConfirmationDialogClosure2x1x1 : FlowCollector<MercuryDialog> {
    override suspend fun emit(value: MercuryDialog) {
        handleDialog(dialogRequest = value, saveCheckboxState = false)
    }
}
