/*
 * Starts background workers that react to project root status entities and document-based run
 * configurations. The generic syncRunConfigurations skips configurations whose type is not in
 * supportedTaskTypes and resolves each remaining one's "intellij" project root id. It then
 * registers a dispose handler with that id and the configuration name, and finally queries the
 * extracted run task and collects results under the id.
 */
package fleet.mercury.frontend.execution

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.fs.lookupProjectRoot
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.mercury.protocol.AndroidAppRunTask
import fleet.mercury.protocol.AndroidInstrumentedTestRunTask
import fleet.mercury.protocol.MercuryAppRunTask
import fleet.mercury.protocol.MercuryTestRunTask
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeTestRunTask
import fleet.protocol.run.RunTask

/**
 * Any configuration whose type is not in this set is skipped, so a new Mercury task type must be
 * added here to be synchronized.
 */
internal val supportedTaskTypes = setOf(
  XcodeAppRunTask.TYPE,
  XcodeTestRunTask.TYPE,
  AndroidAppRunTask.TYPE,
  AndroidInstrumentedTestRunTask.TYPE,
  MercuryAppRunTask.TYPE,
  MercuryTestRunTask.TYPE
)

fun ContributionScope.syncRunConfigurations(pluginScope: PluginScope) {
  worker {
    launchOnEachEntity(SharedProjectRootStatusEntity::class, MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1())
  }

  worker {
    launchOnEachEntity(DocumentBasedRunConfigEntity::class, MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1(pluginScope))
  }
}

private suspend inline fun <reified T : RunConfigEntity> syncRunConfigurations(
  scope: PluginScope,
  noinline extractRunTask: (RunConfigEntity) -> RunTask,
) {
  launchOnEachEntity(T::class) { runConfig ->
    // Only run configurations of Mercury task types are synchronized
    if (runConfig.type !in supportedTaskTypes) return@launchOnEachEntity

    // A configuration that resolves to no "intellij" project root is skipped before any dispose
    // handler or query is set up.
    val intellijProjectId = runConfig.intellijProjectRootEntity()?.id ?: return@launchOnEachEntity
    val configName = runConfig.name

    // The id and name passed here are the values read when the configuration was launched on.
    runConfig.onDispose(scope, MercuryRunTaskSyncSyncRunConfigurationsClosure4x1(scope, intellijProjectId, configName))

    query(MercuryRunTaskSyncSyncRunConfigurationsClosure4x2(extractRunTask, runConfig)).collect(MercuryRunTaskSyncSyncRunConfigurationsClosure4x3(intellijProjectId))
  }
}

internal fun RunConfigEntity.intellijProjectRootEntity(): SharedProjectRootEntity? {
  // If there is no single shared root, no file address or no "intellij" root for that address, the
  // result is null.
  return singleSharedProjectRoot()?.let { projectRootEntity ->
    projectRootEntity.fileAddress?.let { projectRootAddress ->
      lookupProjectRoot(projectRootAddress, "intellij")
    }
  }
}
