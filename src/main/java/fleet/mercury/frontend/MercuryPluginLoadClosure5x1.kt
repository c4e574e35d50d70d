/*
 * Configures a run task builder in three steps: it sets the icon, installs a schema builder whose
 * configuration type copies every property of the ConfigXcodeAppRunTask schema, and attaches
 * MercuryRunTaskEnabler. Each run of the schema lambda yields a new anonymous ConfigurationType.
 */
package fleet.mercury.frontend

import fleet.frontend.icons.IconKeys
import fleet.frontend.run.api.ConfigurationType
import fleet.frontend.run.api.RunTaskBuilder
import fleet.mercury.frontend.execution.MercuryRunTaskEnabler
import fleet.mercury.frontend.schema.MercurySchema
import fleet.schema.common.ObjectSchema
import fleet.schema.common.schemaForType
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.typeOf

// Configures the iOS app run task
internal object MercuryPluginLoadClosure5x1 : (RunTaskBuilder) -> Unit {
    override fun invoke(task: RunTaskBuilder) {
        task.icon = IconKeys.Plugins.Mercury.runIos
        task.schemaBuilder {
            object : ConfigurationType {
                // Copies the properties of the task schema into the configuration schema
                override fun ObjectSchema.Context.defineSchema() {
                    // If the computed schema is not an ObjectSchema or has no properties, the safe
                    // calls skip the loop and no property is defined. Otherwise each key keeps its
                    // own optional flag and sub-schema.
                    val schema = schemaForType(typeOf<MercurySchema.ConfigXcodeAppRunTask>(), null, BoundedOpenMap.empty())
                    (schema as? ObjectSchema)?.properties?.forEach {
                        property(it.key, it.optional, it.schema)
                    }
                }

                /**
                 * Returning null means this type suggests no name.
                 */
                override fun suggestName(): String? {
                    return null
                }
            }
        }
        task.enabler(MercuryRunTaskEnabler)
    }
}
