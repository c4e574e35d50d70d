/*
 * Singleton zero-argument function yielding the nested XcodeDataAnalyser.XcodeTargetName.App
 * analyzer when invoked, typed star-projected.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure2 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = XcodeDataAnalyser.XcodeTargetName.App
}
