/*
 * Stateless singleton that lets showGenericConfirmationDialog be passed as a suspend () -> Unit
 * value.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.util.showGenericConfirmationDialog

// Function reference to showGenericConfirmationDialog
internal object MercuryPluginLoadClosure13 : suspend () -> Unit {
    override suspend fun invoke() {
        showGenericConfirmationDialog()
    }
}
