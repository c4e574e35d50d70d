/*
 * Singleton zero-argument function returning MercuryTestConfigurationStructureAnalyser as a
 * star-projected SchemaDataAnalyzer, resolved only when the function is called.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure24 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = MercuryTestConfigurationStructureAnalyser
}
