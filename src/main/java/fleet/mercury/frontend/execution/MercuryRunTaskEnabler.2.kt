package fleet.mercury.frontend.execution

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.protocol.run.TaskType

fun ContributionScope.taskEnabledWorker(taskType: TaskType) {
  worker("collect mercury enabled tasks", MercuryRunTaskEnablerTaskEnabledWorkerClosure(taskType))
}
