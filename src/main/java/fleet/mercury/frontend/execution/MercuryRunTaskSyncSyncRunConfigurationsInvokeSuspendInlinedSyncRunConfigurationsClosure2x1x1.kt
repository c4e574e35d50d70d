/*
 * Zero-argument callback that launches DeleteConfigurationTask in the plugin scope when invoked.
 * It returns at once and does not wait for the deletion to finish.
 */
package fleet.mercury.frontend.execution

import fleet.api.ProjectRootId
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x1(
  private val pluginScope: PluginScope,
  private val id: ProjectRootId,
  private val configurationName: String,
) : () -> Unit {
  override fun invoke() {
    pluginScope.launch {
      DeleteConfigurationTask(id, configurationName).run()
    }
  }
}
