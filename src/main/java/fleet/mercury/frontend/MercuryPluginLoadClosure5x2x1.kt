/*
 * Produces the configuration type for test run tasks. It mirrors the app-run setup but reads
 * MercurySchema.ConfigXcodeTestRunTask and sets no icon or enabler. Each invoke returns a new
 * anonymous ConfigurationType, and none of them share state.
 */
package fleet.mercury.frontend

import fleet.frontend.run.api.ConfigurationType
import fleet.mercury.frontend.schema.MercurySchema
import fleet.schema.common.ObjectSchema
import fleet.schema.common.schemaForType
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.typeOf

// Schema of the iOS test run task
internal object MercuryPluginLoadClosure5x2x1 : () -> ConfigurationType {
    override fun invoke(): ConfigurationType {
        return object : ConfigurationType {
            // Copies the properties of the task schema into the configuration schema
            override fun ObjectSchema.Context.defineSchema() {
                // A schema that is not an object leaves the definition empty; otherwise its
                // properties are copied one for one.
                val schema = schemaForType(typeOf<MercurySchema.ConfigXcodeTestRunTask>(), null, BoundedOpenMap.empty())
                (schema as? ObjectSchema)?.properties?.forEach {
                    property(it.key, it.optional, it.schema)
                }
            }

            override fun suggestName(): String? {
                return null
            }
        }
    }
}
