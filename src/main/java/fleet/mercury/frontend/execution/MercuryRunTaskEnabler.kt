package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.TaskEnabler

object MercuryRunTaskEnabler : TaskEnabler {
  override fun isEnabled(runConfigEntity: RunConfigEntity): Boolean {
    val enabledMercuryTaskEntity =
      lookupOne(EnabledMercuryTaskEntity::taskName, runConfigEntity.name) ?: return false
    return enabledMercuryTaskEntity.enabled
  }
}
