/*
 * Singleton zero-argument function that returns the AndroidSchemaCompleter.TestClassName
 * completer, read only when invoked.
 */
package fleet.mercury.frontend.schema

import fleet.schema.frontend.SchemaCompleter

internal object MercurySchemaMercurySchemaCompletionClosure9 : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter = AndroidSchemaCompleter.TestClassName
}
