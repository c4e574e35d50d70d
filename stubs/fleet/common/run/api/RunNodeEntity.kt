// Stand-in for Fleet's run nodes: a started run, with its status and its output.
package fleet.common.run.api

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.output.EntityWithOutput

interface RunNodeEntity : EntityWithOutput {
  var status: RunNodeStatus
}

enum class RunNodeStatus(val terminal: Boolean) { RUNNING(false), STOPPED(true), SUCCEED(true), FAILED(true) }

/** The request that started the run node. */
fun requestEntity(runNode: RunNodeEntity): RunTaskRequestEntity? = lookupOne(RunTaskRequestEntity::runNodeEntity, runNode)

@JvmName("requestEntityExtension")
fun RunNodeEntity.requestEntity(): RunTaskRequestEntity? = requestEntity(this)
