// Stand-in for Fleet's schema completion (fleet.schema.frontend): completers of JSON values of a custom type.
package fleet.schema.frontend

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.protocol.code.completion.CompletionEvent
import fleet.schema.common.SchemaCustomType
import fleet.schema.common.name
import kotlinx.coroutines.flow.Flow

/** The text typed so far in the completed value. */
class Selection(val prefix: String)

/** Where the completed value is: [parent] is the node that holds it (its property). */
class NodeDescription(val parent: SyntaxNode)

interface SchemaCompleter {
  suspend fun getCompletionEvents(selection: Selection, description: NodeDescription?, fileAddress: FileAddress?): Flow<CompletionEvent>
}

class SchemaCompletionContribution(val customType: SchemaCustomType, val factory: () -> SchemaCompleter)

fun ContributionScope.schemaCompletion(customType: SchemaCustomType, factory: () -> SchemaCompleter) =
  contribute("schemaCompletion", customType.name, SchemaCompletionContribution(customType, factory))
