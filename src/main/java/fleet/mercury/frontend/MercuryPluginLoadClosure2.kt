/*
 * Stateless singleton that exposes addRemoveMercurySettings as a suspend () -> Unit value.
 */
package fleet.mercury.frontend

// Function reference to addRemoveMercurySettings
internal object MercuryPluginLoadClosure2 : suspend () -> Unit {
    override suspend fun invoke() {
        addRemoveMercurySettings()
    }
}
