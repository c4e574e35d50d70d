/*
 * Turns each Boolean into a validation result, emitting an invalid-test-suite Error for false and
 * null for true.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.FlowCollector

internal class ClassNameValidationCollector(private val downstream: FlowCollector<Error?>) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    downstream.emit(if (!value) Error("Invalid test suite") else null)
  }
}
