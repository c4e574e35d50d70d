/*
 * Maps each module-name validity flag from the source flow to an Error reading "Invalid module
 * name" when false, or to null when true, re-collecting the source on every collect.
 */
package fleet.mercury.frontend.schema

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MercuryDataAnalyserMercuryTestModuleNameValidateInlinedMapClosure(private val source: Flow<Boolean>) : Flow<Error?> {
    override suspend fun collect(collector: FlowCollector<Error?>) {
        source.collect { valid ->
            collector.emit(
                if (!valid) Error("Invalid module name")
                else null
            )
        }
    }
}
