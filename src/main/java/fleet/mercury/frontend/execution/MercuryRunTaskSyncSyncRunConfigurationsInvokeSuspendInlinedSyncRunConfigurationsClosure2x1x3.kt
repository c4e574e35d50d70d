/*
 * Callback that sends one RunTask for the held project root to the MercuryRunService singleton as
 * a one-element list with false, unlike the batch sync's true. Nothing happens when no singleton
 * exists.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.ProjectRootId
import fleet.mercury.common.MercuryRunService
import fleet.protocol.run.RunTask
import kotlinx.coroutines.CoroutineScope

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x3(
  private val id: ProjectRootId,
) : suspend (CoroutineScope, RunTask) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, task: RunTask) {
    singletonOrNull(MercuryRunService::class)?.syncConfigurations(id, listOf(task), false)
  }
}
