/*
 * Singleton zero-argument function yielding AndroidDataAnalyzer.TestMethodName as a star-projected
 * SchemaDataAnalyzer when invoked.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure15 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = AndroidDataAnalyzer.TestMethodName
}
