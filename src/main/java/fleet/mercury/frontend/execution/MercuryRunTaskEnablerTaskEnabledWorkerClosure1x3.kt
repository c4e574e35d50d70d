/*
 * Stores, per run configuration name, whether Mercury reports that configuration as runnable,
 * inside a durable block that either writes false once or follows the runnable flow.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.changeOrCreate

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunConfigEntity
import fleet.kernel.change
import fleet.mercury.common.MercuryRunService
import fleet.rpc.client.durable

import kotlinx.coroutines.CoroutineScope

internal val MercuryRunTaskEnablerTaskEnabledWorkerClosure1x3: suspend CoroutineScope.(Triple<SharedProjectRootEntity?, MercuryRunService?, RunConfigEntity>) -> Unit =
  { (root, mercuryRunService, runConfig) ->
    suspend fun updateState(isEnabled: Boolean): EnabledMercuryTaskEntity? =
      change {
        // Finds the entity by task name and updates it, creating it only if absent, so each
        // configuration keeps one record.
        changeOrCreate(EnabledMercuryTaskEntity::taskName, runConfig.name) {
          taskName = runConfig.name
          enabled = isEnabled
        }
      }

    durable {
      val isRunnableFlow = root?.let { mercuryRunService?.isConfigurationRunnable(root.id, runConfig.name) }
      // Without a project root or a Mercury service the task is marked as disabled
      if (isRunnableFlow == null) {
        updateState(false)
      }
      else {
        // Each emitted value overwrites the stored flag, so the entity tracks the latest
        // runnability.
        isRunnableFlow.collect(::updateState)
      }
    }
  }
