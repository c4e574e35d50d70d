package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.exists
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.dock.api.DockIdentity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.tryWithCondition
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.xcode.XcodeDevelopmentTeam
import kotlin.coroutines.coroutineContext
import noria.model.ActionContext
import noria.model.UniqueDataKey

internal val GoToXcodeDevelopmentTeamsKey = UniqueDataKey<List<XcodeDevelopmentTeam>>("mercury/go-to/xcode-development-teams")

internal val GoToOnXcodeDevelopmentTeamSelectedKey = UniqueDataKey<(PluginScope, XcodeDevelopmentTeam?) -> Unit>("mercury/go-to/xcode-on-xcode-development-team-selected")

internal fun xcodeSelectDevelopmentTeamAction(
    pluginScope: PluginScope,
    teams: List<XcodeDevelopmentTeam>,
    onSelected: (PluginScope, XcodeDevelopmentTeam?) -> Unit,
) {
    val focusedWindow = lastFocusedWindowOrNull()
    if (focusedWindow == null) {
        onSelected(pluginScope, null)
        return
    }
    performGotoPanelAction(
        listOf(XcodeSelectDevelopmentTeamGotoProvider.ID),
        pluginScope,
        ActionContext()
            .put(FleetDataKeys.window, focusedWindow),
        {
            it.put(GoToXcodeDevelopmentTeamsKey, teams)
                .put(GoToOnXcodeDevelopmentTeamSelectedKey, onSelected)
        },
        {
            onSelected(pluginScope, null)
        },
    )
}

suspend fun handleXcodeSelectDevelopmentTeamRequests(pluginScope: PluginScope) {
    val requestor = RequestorId(coroutineContext[DockIdentity]!!.userId, coroutineContext[DockIdentity]!!.hostId)
    launchOnEachEntity(SharedProjectRootStatusEntity::class) { statusEntity ->
        val isReadyToQueryProject = {
            exists(statusEntity) && statusEntity.status != ProjectRootStatus.Ignored
        }
        tryWithCondition(
            isReadyToQueryProject,
            XcodeSelectDevelopmentTeamGotoProviderHandleXcodeSelectDevelopmentTeamRequestsLambdaInlinedLaunchOnEachServiceClosure1x1x2(statusEntity, requestor, pluginScope),
        )
    }
}
