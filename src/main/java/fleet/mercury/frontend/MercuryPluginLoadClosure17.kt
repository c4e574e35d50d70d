/*
 * Singleton that exposes listenForXcodeTargetMembershipSuggestions as a suspend () -> Unit value;
 * invoke suspends for as long as that call does.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.util.listenForXcodeTargetMembershipSuggestions

// Function reference to listenForXcodeTargetMembershipSuggestions
internal object MercuryPluginLoadClosure17 : suspend () -> Unit {
    override suspend fun invoke() {
        listenForXcodeTargetMembershipSuggestions()
    }
}
