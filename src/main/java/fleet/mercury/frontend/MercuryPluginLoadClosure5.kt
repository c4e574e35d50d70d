/*
 * Registers the Mercury run task types with the given registrar, then adds a task-enabled worker
 * to the contribution scope for each run destination type. Each task block sets an icon, a schema
 * builder and MercuryRunTaskEnabler as its enabler. Four of the tasks build their schema through
 * configurationTypeOf, which copies the properties of the object schema derived from a
 * MercurySchema config class. The constructor's scope is used only for the destination workers.
 */
package fleet.mercury.frontend

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.ConfigurationType
import fleet.frontend.run.api.RunTaskRegistrar
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.frontend.execution.MercuryRunTaskEnabler
import fleet.mercury.frontend.execution.taskEnabledWorker
import fleet.mercury.frontend.schema.MercurySchema
import fleet.mercury.protocol.AndroidAppRunTask
import fleet.mercury.protocol.AndroidInstrumentedTestRunTask
import fleet.mercury.protocol.MercuryAppRunTask
import fleet.mercury.protocol.MercuryRunDestination
import fleet.mercury.protocol.MercuryTestRunTask
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeTestRunTask
import fleet.schema.common.ObjectSchema
import fleet.schema.common.schemaForType
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.typeOf

internal class MercuryPluginLoadClosure5(private val scope: ContributionScope) : (RunTaskRegistrar) -> Unit {
  override fun invoke(runTasks: RunTaskRegistrar) {
    runTasks.task(XcodeAppRunTask.TYPE, MercuryPluginLoadClosure5x1)
    runTasks.task(XcodeTestRunTask.TYPE) {
      icon = IconKeys.Plugins.Mercury.runIos
      schemaBuilder(MercuryPluginLoadClosure5x2x1)
      enabler(MercuryRunTaskEnabler)
    }
    runTasks.task(AndroidAppRunTask.TYPE) {
      icon = IconKeys.Plugins.Mercury.runAndroid
      schemaBuilder { configurationTypeOf<MercurySchema.ConfigAndroidAppRunTask>() }
      enabler(MercuryRunTaskEnabler)
    }

    runTasks.task(AndroidInstrumentedTestRunTask.TYPE) {
      icon = IconKeys.Plugins.Mercury.runAndroid
      schemaBuilder { configurationTypeOf<MercurySchema.ConfigAndroidInstrumentedTestRunTask>() }
      enabler(MercuryRunTaskEnabler)
    }

    // Mercury app and test tasks use the Kotlin file icon, while both Android tasks share the
    // Android icon.
    runTasks.task(MercuryAppRunTask.TYPE) {
      icon = IconKeys.FileTypes.kotlin
      schemaBuilder { configurationTypeOf<MercurySchema.ConfigMercuryAppRunTask>() }
      enabler(MercuryRunTaskEnabler)
    }

    runTasks.task(MercuryTestRunTask.TYPE) {
      icon = IconKeys.FileTypes.kotlin
      schemaBuilder { configurationTypeOf<MercurySchema.ConfigMercuryTestRunTask>() }
      enabler(MercuryRunTaskEnabler)
    }

    // This runs after every task is registered, adding one worker per destination type, or none if
    // TYPES is empty.
    MercuryRunDestination.TYPES.forEach { destinationType ->
      scope.taskEnabledWorker(destinationType)
    }
  }
}

// Builds a configuration type whose schema copies every property of the object schema derived from T.
private inline fun <reified T> configurationTypeOf(): ConfigurationType = object : ConfigurationType {
  override fun ObjectSchema.Context.defineSchema() {
    // T comes from the call site, for example MercurySchema.ConfigMercuryAppRunTask.
    val schema = schemaForType(typeOf<T>(), null, BoundedOpenMap.empty())
    (schema as? ObjectSchema)?.properties?.forEach {
      property(it.key, it.optional, it.schema)
    }
  }

  // These configurations never offer a suggested name.
  override fun suggestName(): String? = null
}
