/*
 * Passes each received value on as an Error?: false gives Error("Invalid target name"), and true
 * gives null.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.FlowCollector

class TargetNameErrorCollector<T>(private val collector: FlowCollector<Error?>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Values that are not Boolean throw ClassCastException here.
    val valid = value as Boolean
    collector.emit(if (!valid) Error("Invalid target name") else null)
  }
}
