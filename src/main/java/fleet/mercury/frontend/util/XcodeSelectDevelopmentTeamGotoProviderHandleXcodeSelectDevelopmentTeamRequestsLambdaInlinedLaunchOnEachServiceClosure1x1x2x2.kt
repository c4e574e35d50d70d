/*
 * Finds the service for a project root. It looks up every ServiceEntity whose provider equals the
 * provider of the root's projectRootService. It returns the first that is an
 * XcodeProjectModelService, or null when none is.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.mercury.common.XcodeProjectModelService

/**
 * The lookup reads the database through DbContext.threadBound, so its result depends on the
 * context bound to the calling thread.
 */
internal class XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsLambdaInlinedLaunchOnEachServiceClosure1x1x2x2(private val statusEntity: SharedProjectRootStatusEntity) : () -> ServiceEntity<*>? {
    // First service of the project root's provider that is an Xcode project model service
    override fun invoke(): ServiceEntity<*>? =
        statusEntity.projectRootService.provider
            .let { serviceProvider -> lookupImpl(DbContext.threadBound.impl, ServiceEntity<*>::provider, serviceProvider, ServiceEntity::class) }
            .firstOrNull { it is XcodeProjectModelService }
}
