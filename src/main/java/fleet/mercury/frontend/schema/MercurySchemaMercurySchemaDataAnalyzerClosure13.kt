/*
 * Singleton zero-argument function yielding AndroidDataAnalyzer.TestClassName as a star-projected
 * SchemaDataAnalyzer when invoked.
 */
package fleet.mercury.frontend.schema

import fleet.schema.common.SchemaDataAnalyzer

internal object MercurySchemaMercurySchemaDataAnalyzerClosure13 : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = AndroidDataAnalyzer.TestClassName
}
