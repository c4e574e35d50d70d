/*
 * Singleton zero-argument function that returns AndroidDataAnalyzer.InstrumentedTestModuleName,
 * typed as a star-projected SchemaDataAnalyzer, on each call.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure11 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = AndroidDataAnalyzer.InstrumentedTestModuleName
}
