// Stand-in for Fleet's run task registration (fleet.frontend.run.api): a plug-in registers run task types, each with
// its icon, the schema of its run.json entries and what enables it.
package fleet.frontend.run.api

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.icons.IconKey
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.protocol.run.TaskType
import fleet.schema.common.ObjectSchema

/** The run.json side of a run task type: its entries' properties, and a name for a new entry (null: the host's). */
interface ConfigurationType {
  fun ObjectSchema.Context.defineSchema()
  fun suggestName(): String?
}

interface TaskEnabler {
  fun isEnabled(runConfigEntity: RunConfigEntity): Boolean
}

class RunTaskBuilder(val type: TaskType) {
  var icon: IconKey? = null
  var configurationType: (() -> ConfigurationType)? = null
  var taskEnabler: TaskEnabler? = null

  fun schemaBuilder(builder: () -> ConfigurationType) {
    configurationType = builder
  }

  fun enabler(enabler: TaskEnabler) {
    taskEnabler = enabler
  }
}

class RunTaskRegistrar(private val scope: ContributionScope) {
  fun task(type: TaskType, builder: RunTaskBuilder.() -> Unit) {
    scope.contribute("runTask", type, RunTaskBuilder(type).apply(builder))
  }
}

fun ContributionScope.runTasks(registration: RunTaskRegistrar.() -> Unit) = RunTaskRegistrar(this).registration()

/** The project root of a run configuration, when it belongs to exactly one. */
fun singleSharedProjectRoot(runConfigEntity: RunConfigEntity): SharedProjectRootEntity? = runConfigEntity.projectRoots.singleOrNull()

@JvmName("singleSharedProjectRootExtension")
fun RunConfigEntity.singleSharedProjectRoot(): SharedProjectRootEntity? = singleSharedProjectRoot(this)
