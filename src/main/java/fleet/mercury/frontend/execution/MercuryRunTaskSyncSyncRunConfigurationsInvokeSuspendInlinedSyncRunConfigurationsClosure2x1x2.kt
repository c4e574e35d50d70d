package fleet.mercury.frontend.execution

import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.parseRunTask
import fleet.protocol.run.RunTask

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x2(private val runConfig: RunConfigEntity) : () -> RunTask {
  override fun invoke(): RunTask {
    return (runConfig as DocumentBasedRunConfigEntity).parseRunTask()
  }
}
