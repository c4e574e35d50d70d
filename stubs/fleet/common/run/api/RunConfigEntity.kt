// Stand-in for Fleet's run configuration entities: a configuration of a run.json (document based) or one that a
// plug-in created for a run task, with the project roots it belongs to and the run task it starts.
package fleet.common.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.new
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.change
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

interface RunConfigEntity : LegacyEntity {
  var name: String
  var type: TaskType
  var projectRoots: Set<SharedProjectRootEntity>
  var runTask: RunTask?

  /** RUNNING while one of its runs is going on. */
  fun status(): RunNodeStatus =
    if (lookup(RunTaskRequestEntity::runConfigEntity, this).any { it.runNodeEntity?.status == RunNodeStatus.RUNNING }) RunNodeStatus.RUNNING
    else RunNodeStatus.STOPPED
}

/** A configuration of a run.json; the host keeps it in step with the document. */
interface DocumentBasedRunConfigEntity : RunConfigEntity

const val DEBUG_META = "debug"

val RunTask.debug: Boolean get() = (meta[DEBUG_META] as? JsonPrimitive)?.booleanOrNull == true

/** The configuration that runs [runTask] in the project root, created the first time. */
suspend fun getOrCreateRunTaskConfiguration(runTask: RunTask, projectRoot: SharedProjectRootEntity, contextRoot: SharedProjectRootEntity): RunConfigEntity =
  change {
    lookup(RunConfigEntity::runTask, runTask).firstOrNull() ?: new(RunConfigEntity::class) {
      name = runTask.name
      type = runTask.type
      projectRoots = setOf(projectRoot, contextRoot)
      this.runTask = runTask
    }
  }
