/*
 * A suspending callback that sends each RunTask it receives, as a one-element list, to
 * MercuryRunService for the captured project root, ignoring its scope argument.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.api.ProjectRootId
import fleet.mercury.common.MercuryRunService
import fleet.protocol.run.RunTask

import kotlinx.coroutines.CoroutineScope

class MercuryRunTaskSyncSyncRunConfigurationsClosure4x3(
  private val id: ProjectRootId,
) : suspend (CoroutineScope, RunTask) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, runTask: RunTask) {
    // Nothing is synced when no service singleton is found.
    singletonOrNull(MercuryRunService::class)?.syncConfigurations(id, listOf(runTask), false)
  }
}
