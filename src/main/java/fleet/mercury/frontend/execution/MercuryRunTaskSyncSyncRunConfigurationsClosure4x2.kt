/*
 * A no-argument supplier that, on each call, returns the RunTask produced by applying the captured
 * extraction function to the captured run configuration.
 */
package fleet.mercury.frontend.execution

import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.RunTask

class MercuryRunTaskSyncSyncRunConfigurationsClosure4x2(
  private val extractRunTask: (RunConfigEntity) -> RunTask,
  private val runConfig: RunConfigEntity,
) : () -> RunTask {
  override fun invoke(): RunTask {
    return extractRunTask(runConfig)
  }
}
