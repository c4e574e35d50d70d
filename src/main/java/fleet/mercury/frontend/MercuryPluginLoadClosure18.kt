/*
 * Calls four action-building extensions on the registrar it receives, always in the same order;
 * the object holds no state, so every invoke makes all four calls again.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.execution.buildGradleProjectAction
import fleet.mercury.frontend.execution.buildXcodeProjectAction
import noria.model.ActionRegistrar

// Registers the plugin's actions
internal object MercuryPluginLoadClosure18 : (ActionRegistrar) -> Unit {
    override fun invoke(actions: ActionRegistrar) {
        actions.createSwiftFormatConfigFileAction()
        actions.runSwiftIDEReport()
        actions.buildGradleProjectAction()
        actions.buildXcodeProjectAction()
    }
}
