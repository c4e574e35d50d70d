/*
 * Singleton that wraps promptUserWhenIncompatibleSimulatorRuntimesDetected as a suspend () -> Unit
 * value; each invoke suspends until that call returns.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.util.promptUserWhenIncompatibleSimulatorRuntimesDetected

// Function reference to promptUserWhenIncompatibleSimulatorRuntimesDetected
internal object MercuryPluginLoadClosure14 : suspend () -> Unit {
    override suspend fun invoke() {
        promptUserWhenIncompatibleSimulatorRuntimesDetected()
    }
}
