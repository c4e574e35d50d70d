/*
 * Finds the one project model service behind a shared project root. It looks up the root's status
 * entities in the database bound to the current thread and keeps only those ready for requests.
 * For each remaining status it takes the first service from the same provider that is a
 * MercuryProjectModelService. The result is null when no status yields one.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.mercury.common.MercuryProjectModelService

class MercuryDataAnalyserGetProjectModelServiceFlowSuspendImplInlinedServiceFlowClosure(private val projectRootEntity: SharedProjectRootEntity): () -> MercuryProjectModelService? {
  override fun invoke(): MercuryProjectModelService? {
    val services = lookupImpl(DbContext.threadBound.impl, SharedProjectRootStatusEntity::root, projectRootEntity, SharedProjectRootStatusEntity::class)
      .filter { isReadyForRequests(it.status) }
      .mapNotNull {
        // Each ready status contributes at most one service, the first match among its provider's
        // entities; statuses whose provider has none are dropped by mapNotNull.
        lookupImpl(DbContext.threadBound.impl, ServiceEntity<*>::provider, it.projectRootService.provider, ServiceEntity::class)
          .firstOrNull { service -> service is MercuryProjectModelService } as? MercuryProjectModelService
      }
    // Null when no service matches, an error when more than one does
    var single: MercuryProjectModelService? = null
    var found = false
    for (element in services) {
      require(!found) { "Collection contains more than one matching element: $single, $element" }
      single = element
      found = true
    }
    return single
  }
}
