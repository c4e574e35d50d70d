package fleet.mercury.common.kdoctor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.kernel.SharedChangeScope
import fleet.kernel.newShared
import fleet.util.UID

/** A request to run kdoctor on a project root, shared between the frontend and the backend. */
interface KdoctorLaunchEntity : LegacyEntity {
  @Unique
  var uid: UID
  /** The run whose output is kdoctor's; the backend streams to it once [attachedOutput]. */
  @Unique
  var runNode: RunNodeEntity
  var root: SharedProjectRootEntity
  var attachedOutput: Boolean
}

/** A new launch on [root], not started yet. */
fun SharedChangeScope.KdoctorLaunchEntity(root: SharedProjectRootEntity): KdoctorLaunchEntity =
  newShared(KdoctorLaunchEntity::class) {
    uid = UID.random()
    runNode = newShared(RunNodeEntity::class) {
      status = RunNodeStatus.RUNNING
      outputLines = emptyList()
    }
    this.root = root
    attachedOutput = false
  }

/** A launch again on the root of [previous], which is stopped first. */
fun SharedChangeScope.KdoctorLaunchEntity(previous: KdoctorLaunchEntity): KdoctorLaunchEntity {
  stopKdoctorLaunch(previous)
  return KdoctorLaunchEntity(previous.root)
}

fun SharedChangeScope.stopKdoctorLaunch(request: KdoctorLaunchEntity) {
  if (!request.runNode.status.terminal) {
    request.runNode.status = RunNodeStatus.STOPPED
  }
}
