/*
 * Finds the Android project model service for one project root by querying the database: it takes
 * the root's status entities, keeps those ready for requests, and for each one picks the first
 * AndroidProjectModelService among service entities that share its root service's provider. The
 * matches are then narrowed to at most one, so the caller gets null, the single service, or an
 * exception.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.mercury.common.AndroidProjectModelService

internal class AndroidDataAnalyzerGetProjectModelServiceFlowSuspendImplInlinedServiceFlowClosure(private val projectRootEntity: SharedProjectRootEntity) : () -> AndroidProjectModelService? {
  override fun invoke(): AndroidProjectModelService? {
    // The lookups read DbContext.threadBound, so invoke depends on the database context bound to
    // the calling thread.
    val services = lookupImpl(DbContext.threadBound.impl, SharedProjectRootStatusEntity::root, projectRootEntity, SharedProjectRootStatusEntity::class)
      .filter { it.status.isReadyForRequests }
      .mapNotNull { projectRootStatusEntity ->
        lookupImpl(DbContext.threadBound.impl, ServiceEntity<*>::provider, projectRootStatusEntity.projectRootService.provider, ServiceEntity::class)
          .filterIsInstance<AndroidProjectModelService>()
          .firstOrNull()
      }
    // null when there is no service, fails when there are several
    var single: AndroidProjectModelService? = null
    var found = false
    for (element in services) {
      if (found) {
        // For example, if two ready statuses yield services A and then B, this throws when it
        // reaches B and names both.
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element")
      }
      single = element
      found = true
    }
    return single
  }
}
