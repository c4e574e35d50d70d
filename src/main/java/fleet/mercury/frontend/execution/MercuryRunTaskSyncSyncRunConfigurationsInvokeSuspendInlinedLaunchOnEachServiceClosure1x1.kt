/*
 * Callback that takes a coroutine scope and a project-root status entity, and runs
 * SyncWhenServiceReady for that entity.
 */
package fleet.mercury.frontend.execution

import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.kernel.tryWithCondition
import kotlinx.coroutines.CoroutineScope

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1 :
  suspend (CoroutineScope, SharedProjectRootStatusEntity) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, statusEntity: SharedProjectRootStatusEntity) {
    // tryWithCondition gets a condition built from the same status entity that the sync block
    // uses.
    tryWithCondition(MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1x1(statusEntity)) {
      SyncWhenServiceReady(statusEntity).run()
    }
  }
}
