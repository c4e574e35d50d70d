// Stand-in for Fleet's start of a run: the run task of a configuration, the preprocessors that a plug-in registers
// for a task type (one may cancel the start), and the modifiers of the run's Run tab and output.
package fleet.frontend.run.api

import fleet.common.run.api.DEBUG_META
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

enum class RunOrigin { DEFAULT, RESTART, RESTART_TEST }

interface RunTaskFrontendPreprocessor {
  /** The run task to start, or null to cancel the start. */
  suspend fun preprocess(runConfigEntity: RunConfigEntity, runTask: RunTask, debug: Boolean, origin: RunOrigin): RunTask?
}

class RunTaskPreprocessorRegistration(val type: TaskType, val order: Int, val preprocessor: RunTaskFrontendPreprocessor)

fun ContributionScope.runTaskFrontendPreprocessor(type: TaskType, order: Int, preprocessor: RunTaskFrontendPreprocessor) {
  contribute("runTaskFrontendPreprocessor", type, RunTaskPreprocessorRegistration(type, order, preprocessor))
}

interface RunVisibilityModifier {
  fun showRunTab(runTask: RunTask): Boolean
  fun addToRecents(runTask: RunTask): Boolean
}

fun ContributionScope.runVisibilityModifier(type: TaskType, modifier: RunVisibilityModifier) {
  contribute("runVisibilityModifier", type, type to modifier)
}

interface RunOutputModifier {
  val softWrapEnabled: Boolean
  val isHorizontallyScrollable: Boolean
}

fun ContributionScope.runOutputModifier(type: TaskType, modifier: RunOutputModifier) {
  contribute("runOutputModifier", type, type to modifier)
}

fun RunConfigEntity.fetchRunTask(): RunTask? = runTask

fun DocumentBasedRunConfigEntity.parseRunTask(): RunTask = runTask!!

/** How the host starts a run (its preprocessors, run node and output); the host sets it when it starts. */
var runStarter: suspend (RunConfigEntity, RunTask) -> Unit = { _, _ -> }

suspend fun runConfigNode(runConfigEntity: RunConfigEntity, debug: Boolean = false, activate: Boolean = true, meta: Map<String, JsonElement> = emptyMap()) {
  val runTask = runConfigEntity.fetchRunTask() ?: return
  runStarter(runConfigEntity, runTask.copy(meta = runTask.meta + meta + (DEBUG_META to JsonPrimitive(debug))))
}
