/*
 * Checks a run task before it starts and returns either the task unchanged or null to refuse it.
 * If no MercuryRunService or shared project root is found, the task passes through. Otherwise the
 * service decides, using the current dock's user and host.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.fs.lookupProjectRoot
import fleet.common.run.api.debug
import fleet.common.run.api.RunConfigEntity
import fleet.dock.api.DockIdentity
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.RunTaskFrontendPreprocessor
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.mercury.common.MercuryRunService
import fleet.mercury.protocol.RequestorId
import fleet.plugins.runDestination.protocol.destinations
import fleet.protocol.run.RunTask

import kotlinx.coroutines.currentCoroutineContext

object MercuryRunTaskPreprocessor : RunTaskFrontendPreprocessor {
  override suspend fun preprocess(runConfigEntity: RunConfigEntity,
                                  runTask: RunTask,
                                  debug: Boolean,
                                  origin: RunOrigin): RunTask? {
    // Restarts and tasks that disallow parallel runs skip the check entirely, so they are never
    // refused here.
    if (origin == RunOrigin.RESTART ||
        origin == RunOrigin.RESTART_TEST ||
        !runTask.allowParallelRun) {
      return runTask
    }

    // Requires a DockIdentity in the coroutine context; the non-null assertion throws if none is
    // present.
    val dockIdentity = currentCoroutineContext()[DockIdentity]!!
    val requestorId = RequestorId(dockIdentity.userId, dockIdentity.hostId)
    val runService = singletonOrNull(MercuryRunService::class) ?: return runTask
    val mainProjectRoot = singleSharedProjectRoot(runConfigEntity)?.let { lookupProjectRoot(it.fileAddress, "intellij") } ?: return runTask
    // Destination ids are collapsed into a set. If the awaited check returns false, the result is
    // null and the run is refused.
    return if (runService.isTargetAllowedToRunTask(requestorId, mainProjectRoot.id, runTask, runTask.destinations.map { it.id }.toSet(), runTask.debug).await()) runTask else null
  }
}
