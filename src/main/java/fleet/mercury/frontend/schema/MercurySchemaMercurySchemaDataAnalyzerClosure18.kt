/*
 * Singleton zero-argument function that returns MercuryDataAnalyser.MercuryAppModuleName as a
 * star-projected SchemaDataAnalyzer on each call.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure18 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = MercuryDataAnalyser.MercuryAppModuleName
}
