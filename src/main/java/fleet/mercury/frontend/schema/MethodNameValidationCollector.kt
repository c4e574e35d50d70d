/*
 * Turns each Boolean into a validation result, emitting an invalid-test-method Error for false and
 * null for true.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.FlowCollector

internal class MethodNameValidationCollector(private val downstream: FlowCollector<Error?>) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    downstream.emit(if (!value) Error("Invalid test method") else null)
  }
}
