/*
 * Maps each Boolean from the source flow to an Error?: false gives Error("Invalid project name"),
 * and true gives null.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProjectNameErrors(private val flow: Flow<Boolean>) : Flow<Error?> {
  override suspend fun collect(collector: FlowCollector<Error?>) {
    flow.collect {
      collector.emit(if (!it) Error("Invalid project name") else null)
    }
  }
}
