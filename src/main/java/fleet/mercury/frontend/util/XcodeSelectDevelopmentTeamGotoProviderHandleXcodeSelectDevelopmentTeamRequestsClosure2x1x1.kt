/*
 * Collects SelectXcodeDevelopmentTeamRequest values. Each one opens the team selection panel with
 * the request's teams. The chosen team, or null, is then sent to the request's result.
 */
package fleet.mercury.frontend.util

import fleet.kernel.plugins.PluginScope
import fleet.mercury.protocol.SelectXcodeDevelopmentTeamRequest
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsClosure2x1x1(private val pluginScope: PluginScope) : FlowCollector<SelectXcodeDevelopmentTeamRequest> {
    override suspend fun emit(request: SelectXcodeDevelopmentTeamRequest) {
        xcodeSelectDevelopmentTeamAction(pluginScope, request.teams) { scope, team ->
            scope.launch {
                request.result.send(team)
            }
        }
    }
}
