/*
 * Finds the XcodeProjectModelService for one shared project root by checking that root's status
 * entities, keeping those ready for requests, and asking each one's service provider for the
 * service; it returns null when none provides it.
 */
package fleet.mercury.frontend.schema

import com.jetbrains.rhizomedb.lookup

import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.service
import fleet.mercury.common.XcodeProjectModelService
import fleet.util.singleOrNullOrThrow

class XcodeProjectModelServiceLookup(
  private val projectRootEntity: SharedProjectRootEntity,
) : () -> XcodeProjectModelService? {
  // Fails if more than one ready project root provides the service.
  override fun invoke(): XcodeProjectModelService? =
    lookup(SharedProjectRootStatusEntity::root, projectRootEntity)
      .filter { isReadyForRequests(it.status) }
      .mapNotNull {
        // Ready roots whose provider lacks the service are dropped here, so they never count
        // toward the more-than-one failure.
        it.projectRootService.provider
          .service<XcodeProjectModelService>()
      }
      .singleOrNullOrThrow()
}
