/*
 * Base for structure checks: analyze emits exactly one value, an Error built from validate's
 * message, or null.
 */
package fleet.mercury.frontend.schema

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.schema.common.Schema
import fleet.schema.common.SchemaDataAnalyzer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

// Checks which test properties of a run.json entry may stand together.
abstract class AbstractMercuryTestConfigurationStructureAnalyserBase : SchemaDataAnalyzer<String, Schema.Problem> {
  /**
   * The problem message for the entry under keyName, or null when its properties fit together.
   */
  abstract fun validate(keyName: String?, node: SyntaxNode): String?

  override suspend fun analyze(node: SyntaxNode, keyName: String?, fileAddress: FileAddress?): Flow<Schema.Problem?> =
    flowOf(validate(keyName, node)?.let(::Error))
}
