/*
 * A no-argument callback that launches a coroutine in the plugin scope to delete the configuration
 * with the captured name from the captured project root through MercuryRunService.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.api.ProjectRootId
import fleet.kernel.plugins.PluginScope
import fleet.mercury.common.MercuryRunService

import kotlinx.coroutines.launch

class MercuryRunTaskSyncSyncRunConfigurationsClosure4x1(
  private val pluginScope: PluginScope,
  private val id: ProjectRootId,
  private val configurationName: String,
) : () -> Unit {
  override fun invoke() {
    pluginScope.launch {
      // The safe call makes this a no-op when no service singleton is found.
      singletonOrNull(MercuryRunService::class)?.deleteConfiguration(id, configurationName)
    }
  }
}
