/*
 * Singleton zero-argument function that returns XcodeDataAnalyser.XcodeBuildConfigurationName as a
 * star-projected SchemaDataAnalyzer on each call.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure4 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = XcodeDataAnalyser.XcodeBuildConfigurationName
}
