// Stand-in for Fleet's run task: what a run configuration asks to run, with the metadata its run destinations add.
package fleet.protocol.run

import fleet.api.FileAddress
import kotlinx.serialization.json.JsonElement

data class RunTask(
  val name: String,
  val type: TaskType,
  val workingDir: FileAddress?,
  val json: JsonElement,
  val meta: Map<String, JsonElement> = emptyMap(),
  val allowParallelRun: Boolean = false,
)
