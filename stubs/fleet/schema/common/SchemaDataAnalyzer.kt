// Stand-in for Fleet's schema data analysers: live checks of a JSON value of a custom type, registered per type.
package fleet.schema.common

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import kotlinx.coroutines.flow.Flow

/** Checks values of type [Value]; the host passes the value's node, its property name and the document's address. */
interface SchemaDataAnalyzer<Value, P : Schema.Problem> {
  /** The value's problem, again whenever it changes; null when there is none. */
  suspend fun analyze(node: SyntaxNode, keyName: String?, fileAddress: FileAddress?): Flow<P?>
}

class SchemaDataAnalyzerContribution(val customType: SchemaCustomType, val factory: () -> SchemaDataAnalyzer<*, *>)

fun ContributionScope.schemaDataAnalyzer(customType: SchemaCustomType, factory: () -> SchemaDataAnalyzer<*, *>) =
  contribute("schemaDataAnalyzer", customType.name, SchemaDataAnalyzerContribution(customType, factory))

/** The name of the value class whose companion this is. */
val SchemaCustomType.name: String get() = javaClass.enclosingClass?.simpleName ?: javaClass.simpleName
