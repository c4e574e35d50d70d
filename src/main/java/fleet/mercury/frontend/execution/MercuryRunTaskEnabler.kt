/*
 * Decides task enablement by matching a run configuration's name against an enabled-task entity's
 * taskName; a missing match means disabled, otherwise the entity's enabled flag decides.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.TaskEnabler
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.protocol.run.TaskType

object MercuryRunTaskEnabler : TaskEnabler {
  override fun isEnabled(runConfigEntity: RunConfigEntity): Boolean {
    val enabledMercuryTaskEntity =
      lookupOne(EnabledMercuryTaskEntity::taskName, runConfigEntity.name) ?: return false
    return enabledMercuryTaskEntity.enabled
  }
}

/**
 * Registers a worker that uses the given task type.
 */
fun ContributionScope.taskEnabledWorker(taskType: TaskType) {
  worker("collect mercury enabled tasks", MercuryRunTaskEnablerTaskEnabledWorkerClosure(taskType))
}
