/*
 * Zero-argument callback that parses the held document-based run config into a fresh RunTask
 * through parseRunTask on every call.
 */
package fleet.mercury.frontend.execution

import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.run.api.parseRunTask
import fleet.protocol.run.RunTask

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedSyncRunConfigurationsClosure2x1x2(private val runConfig: DocumentBasedRunConfigEntity) : () -> RunTask {
  override fun invoke(): RunTask {
    return runConfig.parseRunTask()
  }
}
