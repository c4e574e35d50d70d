/*
 * Finds a Mercury run service for a project root by reading the provider behind its status
 * entity's project root service and searching that provider's services in the thread-bound
 * database. It gives null when none of them is a MercuryRunService.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.mercury.common.MercuryRunService

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1x2x2(private val statusEntity: SharedProjectRootStatusEntity) : () -> ServiceEntity<*>? {
  override fun invoke(): ServiceEntity<*>? {
    // Services are matched by provider, not by project root, so any Mercury run service of the
    // same provider qualifies.
    val provider = statusEntity.projectRootService.provider
    // First Mercury run service among the services of the project root's provider
    return DbContext.threadBound.impl.lookupImpl(ServiceEntity<*>::provider, provider, ServiceEntity::class)
      .firstOrNull { it is MercuryRunService }
  }
}
