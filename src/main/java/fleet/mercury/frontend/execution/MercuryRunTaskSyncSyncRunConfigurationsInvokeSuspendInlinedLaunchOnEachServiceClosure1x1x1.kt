/*
 * Checks a captured project root status entity, passing only while the entity still exists and its
 * status is not Ignored.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.exists
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootStatusEntity

class MercuryRunTaskSyncSyncRunConfigurationsInvokeSuspendInlinedLaunchOnEachServiceClosure1x1x1(private val statusEntity: SharedProjectRootStatusEntity) : () -> Boolean {
  override fun invoke(): Boolean {
    // exists() is checked first, so status is never read from a removed entity.
    return statusEntity.exists()
           && statusEntity.status != ProjectRootStatus.Ignored
  }
}
