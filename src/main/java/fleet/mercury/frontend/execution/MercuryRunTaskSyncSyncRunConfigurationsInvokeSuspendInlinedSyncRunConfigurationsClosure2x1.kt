/*
 * Handles one document-based run configuration at a time. Configurations of unsupported types, or
 * with no IntelliJ project root, are skipped. Otherwise it registers a disposal callback for the
 * plugin scope that deletes the configuration by name, then collects a query built from the
 * configuration with a collector bound to the same project root id.
 */
package fleet.mercury.frontend.execution

import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.rete.collect
import fleet.kernel.rete.query

import kotlinx.coroutines.CoroutineScope

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1(
  private val pluginScope: PluginScope,
) : suspend (CoroutineScope, DocumentBasedRunConfigEntity) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, runConfig: DocumentBasedRunConfigEntity) {
    if (runConfig.type !in supportedTaskTypes) return

    // Both the cleanup and the collector need this id, so without it nothing is registered.
    val id = runConfig.intellijProjectRootEntity()?.id ?: return
    // The name is read now, so the disposal callback holds a plain string and does not read the
    // entity later.
    val configurationName = runConfig.name
    runConfig.onDispose(pluginScope,
                        MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x1(pluginScope, id,
                                                                                                                       configurationName))
    query(MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x2(runConfig))
      .collect(MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x3(id))
  }
}
