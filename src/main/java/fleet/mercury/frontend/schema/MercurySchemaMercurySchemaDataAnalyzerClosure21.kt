/*
 * Singleton zero-argument function that returns MercuryDataAnalyser.MercuryTestSuiteName as a
 * star-projected SchemaDataAnalyzer on each call.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure21 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = MercuryDataAnalyser.MercuryTestSuiteName
}
