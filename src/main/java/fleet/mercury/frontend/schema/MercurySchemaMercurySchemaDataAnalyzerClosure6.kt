/*
 * Singleton zero-argument function yielding XcodeDataAnalyser.XcodeTestSuiteName as a
 * star-projected SchemaDataAnalyzer when invoked.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure6 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = XcodeDataAnalyser.XcodeTestSuiteName
}
