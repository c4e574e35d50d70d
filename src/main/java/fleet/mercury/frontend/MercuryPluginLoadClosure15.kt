package fleet.mercury.frontend

// Function reference to saveOnTabFocusChange
internal object MercuryPluginLoadClosure15 : suspend () -> Unit {
    override suspend fun invoke() {
        // saveOnTabFocusChange resolves within this package, so it needs no import.
        saveOnTabFocusChange()
    }
}
