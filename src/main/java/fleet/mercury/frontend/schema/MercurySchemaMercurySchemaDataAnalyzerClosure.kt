/*
 * Singleton zero-argument function yielding XcodeDataAnalyser.XcodeProjectName as a star-projected
 * SchemaDataAnalyzer when invoked.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = XcodeDataAnalyser.XcodeProjectName
}
