/*
 * Singleton zero-argument function yielding AndroidDataAnalyzer.AppModuleName as a star-projected
 * SchemaDataAnalyzer when invoked.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure10 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = AndroidDataAnalyzer.AppModuleName
}
