/*
 * Singleton zero-argument function that returns the AndroidTestConfigurationStructureAnalyser
 * object as a star-projected SchemaDataAnalyzer on each call.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure12 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = AndroidTestConfigurationStructureAnalyser
}
