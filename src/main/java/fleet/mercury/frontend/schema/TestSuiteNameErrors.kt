/*
 * Maps each Boolean from the source flow to an Error?: false gives Error("Invalid test suite"),
 * and true gives null.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TestSuiteNameErrors(private val flow: Flow<Boolean>) : Flow<Error?> {
  override suspend fun collect(collector: FlowCollector<Error?>) {
    flow.collect {
      collector.emit(if (!it) Error("Invalid test suite") else null)
    }
  }
}
