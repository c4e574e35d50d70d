/*
 * Runs as a suspend function over a coroutine scope. It queries taskType, passes the results
 * through lookup and map, and hands each result to launchOnEach.
 */
package fleet.mercury.frontend.execution

import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.lookup
import fleet.kernel.rete.map
import fleet.kernel.rete.queryOf
import fleet.protocol.run.TaskType
import kotlinx.coroutines.CoroutineScope

internal class MercuryRunTaskEnablerTaskEnabledWorkerClosure(private val taskType: TaskType) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Each stage takes the previous stage's output, so reordering lookup and map changes what
    // MercuryRunTaskEnablerTaskEnabledWorkerClosure1x3 receives.
    queryOf(taskType)
      .lookup(MercuryRunTaskEnablerTaskEnabledWorkerClosure1x1)
      .map(MercuryRunTaskEnablerTaskEnabledWorkerClosure1x2)
      .launchOnEach(MercuryRunTaskEnablerTaskEnabledWorkerClosure1x3)
  }
}
