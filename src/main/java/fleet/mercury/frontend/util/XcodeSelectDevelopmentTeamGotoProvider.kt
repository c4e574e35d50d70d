/*
 * Shows a search panel for picking an Xcode development team and hands the pick, or null, to a
 * callback. xcodeSelectDevelopmentTeamAction stores the teams and the callback in the action
 * context under the two keys below. The companion factory reads them back to build the provider.
 * The provider's search filters that list, and confirming an item calls the callback.
 * handleXcodeSelectDevelopmentTeamRequests starts this handling for each shared project root
 * status entity, guarded by a readiness condition.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.dock.api.DockIdentity
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroups
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroupsResult
import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.tryWithCondition
import fleet.mercury.protocol.RequestorId
import fleet.mercury.protocol.xcode.XcodeDevelopmentTeam
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.UniqueDataKey

/**
 * Must be put into the context before createProvider runs, because the factory reads it with !!
 * and throws if it is missing.
 */
internal val GoToXcodeDevelopmentTeamsKey = UniqueDataKey<List<XcodeDevelopmentTeam>>("mercury/go-to/xcode-development-teams")

/**
 * Same rule as the teams key: the factory's !! read fails if this callback is absent.
 */
internal val GoToOnXcodeDevelopmentTeamSelectedKey = UniqueDataKey<(PluginScope, XcodeDevelopmentTeam?) -> Unit>("mercury/go-to/xcode-on-xcode-development-team-selected")

// Lists the development teams of a request; confirming one answers it.
class XcodeSelectDevelopmentTeamGotoProvider(
    private val teams: List<XcodeDevelopmentTeam>,
    private val onSelected: (PluginScope, XcodeDevelopmentTeam?) -> Unit,
    private val pluginScope: PluginScope,
) : GotoProviderWithSeparatedGroups<XcodeDevelopmentTeam>() {
    override fun itemName(item: XcodeDevelopmentTeam): String = item.name

    // The id is shown as tail text, and search matches it as well as the name.
    override fun tailText(item: XcodeDevelopmentTeam): String = item.id

    override suspend fun search(
        queryText: String,
        options: Map<GotoProviderSearchOption, Boolean>,
        limit: Int,
    ): Flow<GotoProviderWithSeparatedGroupsResult<XcodeDevelopmentTeam>> {
        // Case-insensitive substring match on name or id, so an empty query keeps every team; for
        // example, query "ab" matches a team whose id is "XAB12".
        val found = teams.filter { it.name.contains(queryText, ignoreCase = true) || it.id.contains(queryText, ignoreCase = true) }
        // All matches go in a single group capped at limit, so a limit of 0 yields one empty
        // group.
        return flowOf(GotoProviderWithSeparatedGroupsResult(listOf(found.take(limit)), queryText, null))
    }

    override fun onConfirm(actionContext: ActionContext, confirmedItem: XcodeDevelopmentTeam): Boolean {
        // Uses the pluginScope captured when the provider was built, not one from actionContext.
        onSelected(pluginScope, confirmedItem)
        return true
    }

    companion object : GotoProviderFactory<GotoProviderWithSeparatedGroupsResult<XcodeDevelopmentTeam>> {
        internal val actionId = ActionId("select-xcode-development-team")
        /**
         * Built from the same action id string, and xcodeSelectDevelopmentTeamAction opens the
         * panel with this ID.
         */
        internal val ID = GotoProviderFactory.ID(actionId.id)
        override val name: String = "Select Development Team"
        override val plaqueText: String = "Select the team that signs the app"
        override val ReadScope.placeholderText: String
            get() = "Search"

        /**
         * Works only inside a panel opened by xcodeSelectDevelopmentTeamAction, which supplies
         * both context keys.
         */
        @Composable
        override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithSeparatedGroupsResult<XcodeDevelopmentTeam>> =
            XcodeSelectDevelopmentTeamGotoProvider(
                actionContext[GoToXcodeDevelopmentTeamsKey]!!,
                actionContext[GoToOnXcodeDevelopmentTeamSelectedKey]!!,
                LocalPluginScope.current,
            )
    }
}

internal fun xcodeSelectDevelopmentTeamAction(
    pluginScope: PluginScope,
    teams: List<XcodeDevelopmentTeam>,
    onSelected: (PluginScope, XcodeDevelopmentTeam?) -> Unit,
) {
    val focusedWindow = lastFocusedWindowOrNull()
    // With no window to host the panel, the callback is answered with null at once so the caller
    // still gets a result.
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
            // Adds the teams and callback that createProvider later reads.
            it.put(GoToXcodeDevelopmentTeamsKey, teams)
                .put(GoToOnXcodeDevelopmentTeamSelectedKey, onSelected)
        },
        {
            // This last callback given to performGotoPanelAction also answers null.
            onSelected(pluginScope, null)
        },
    )
}

suspend fun handleXcodeSelectDevelopmentTeamRequests(pluginScope: PluginScope) {
    // Needs a DockIdentity in the coroutine context; the !! throws when it is absent.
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
