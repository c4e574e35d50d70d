package fleet.mercury.frontend

import fleet.kernel.plugins.PluginScope
import fleet.mercury.frontend.util.handleXcodeSelectDevelopmentTeamRequests
import kotlinx.coroutines.CoroutineScope

// Handles Xcode development team selection requests for the plugin scope
internal class MercuryPluginLoadClosure21(val pluginScope: PluginScope) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes on the plugin scope fixed at construction, so each instance serves exactly one plugin
     * scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        handleXcodeSelectDevelopmentTeamRequests(pluginScope)
    }
}
