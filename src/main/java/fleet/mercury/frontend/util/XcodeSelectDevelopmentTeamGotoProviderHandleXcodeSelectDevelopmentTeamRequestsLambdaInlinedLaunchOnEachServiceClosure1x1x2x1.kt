/*
 * Condition that reports whether the held project root status is ready for requests, re-read from
 * the entity on each call.
 */
package fleet.mercury.frontend.util

import fleet.api.isReadyForRequests
import fleet.common.fs.SharedProjectRootStatusEntity

internal class XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsLambdaInlinedLaunchOnEachServiceClosure1x1x2x1(private val statusEntity: SharedProjectRootStatusEntity) : () -> Boolean {
    override fun invoke(): Boolean = statusEntity.status.isReadyForRequests()
}
