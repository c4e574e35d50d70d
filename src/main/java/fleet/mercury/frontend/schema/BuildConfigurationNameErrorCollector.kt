/*
 * Turns a Boolean validity flow into errors: false emits an invalid-name Error, true emits null.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.FlowCollector

class BuildConfigurationNameErrorCollector(private val collector: FlowCollector<Error?>) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    collector.emit(if (!value) Error("Invalid build configuration name") else null)
  }
}
