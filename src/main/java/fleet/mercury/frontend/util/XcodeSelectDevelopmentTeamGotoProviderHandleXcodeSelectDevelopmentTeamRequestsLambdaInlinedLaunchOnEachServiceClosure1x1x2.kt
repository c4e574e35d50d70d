/*
 * Waits for a readiness condition on the shared project root status and for a non-null service,
 * then cuts the root and the service out of that status and passes every development team
 * selection request for one requestor to a collector bound to the plugin scope. The two waits must
 * come first, because the request flow is looked up from the service, keyed by the root's id.
 */
package fleet.mercury.frontend.util

import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.waitFor
import fleet.kernel.waitForNotNull
import fleet.kernel.withEntities
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.protocol.RequestorId
import kotlinx.coroutines.CoroutineScope

// Waits until the project root and its service are available, then collects
// development team selection requests for the given requestor.
class XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsLambdaInlinedLaunchOnEachServiceClosure1x1x2(
  private val statusEntity: SharedProjectRootStatusEntity,
  private val requestorId: RequestorId,
  private val pluginScope: PluginScope,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    waitFor(XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsLambdaInlinedLaunchOnEachServiceClosure1x1x2x1(statusEntity))
    // Suspends until the closure built from the status yields a non-null service, so no nullable
    // value reaches the cast below.
    val service: ServiceEntity<*> =
      waitForNotNull(XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsLambdaInlinedLaunchOnEachServiceClosure1x1x2x2(statusEntity))
    val root = statusEntity.root
    withEntities(root, service) {
      // The cast throws ClassCastException if the service is not an XcodeProjectModelService.
      val flow = (service as XcodeProjectModelService).getSelectXcodeDevelopmentTeamRequestFlow(root.id, requestorId)
      // Collecting suspends here, so invoke returns only when the flow completes or the coroutine
      // is cancelled.
      flow.collect(collector = XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsClosure2x1x1(pluginScope))
    }
  }
}
