// Stand-in for Fleet's goto panel: an action opens it with the provider that a registered factory makes for the
// action's context; the provider lists items for the query (or checks a typed text), the user confirms one or
// cancels (the host's `goto`, `query`, `pick` and `cancel` commands).
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.UiText
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.contribute
import kotlinx.coroutines.flow.Flow
import noria.NoriaContext
import noria.ReadScope
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.DataKey
import noria.model.ThemeKey
import noria.model.Trigger
import noria.model.buildAction

interface GotoProvider<R>

interface GotoProviderFactory<R> {
  data class ID(val id: String)

  val name: String
  val plaqueText: String? get() = null
  val ReadScope.placeholderText: String
  val trigger: Trigger? get() = null

  @Composable
  fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<R>
}

fun ContributionScope.gotoProviderFactory(id: GotoProviderFactory.ID, factory: GotoProviderFactory<*>) {
  contribute("gotoProviderFactory", id.id, factory)
}

enum class GotoProviderSearchOption

/** The items found for [queryText], in groups that the panel shows with separators between them. */
class GotoProviderWithSeparatedGroupsResult<I>(val elements: List<List<I>>, val queryText: String, val selected: I?)

abstract class GotoProviderWithSeparatedGroups<I> : GotoProvider<GotoProviderWithSeparatedGroupsResult<I>> {
  abstract fun itemName(item: I): String
  open fun itemIcon(item: I): ThemeKey<String>? = null
  open fun tailText(item: I): String? = null
  abstract suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithSeparatedGroupsResult<I>>
  /** Whether the panel closes. */
  abstract fun onConfirm(actionContext: ActionContext, confirmedItem: I): Boolean
}

/** A panel that takes a typed text: confirming it gives the text, or a failure whose message the hint shows. */
abstract class GotoProviderWithTextDescription : GotoProvider<String> {
  abstract fun descriptionText(): String
  abstract fun confirm(actionContext: ActionContext, query: String): Result<String?>

  @Composable
  open fun NoriaContext.renderHint(description: String?, error: String?) {
    GotoProviderWithTextHintDescriptionAndError(description, error)
  }
}

@Composable
fun NoriaContext.GotoProviderWithTextHintDescriptionAndError(description: String?, error: String?) {
  Column {
    description?.let { UiText(it) }
    error?.let { UiText("error: $it", Color.Red) }
  }
}

/** A panel that an action opened: the providers to show, the context they are made for, what cancelling does. */
class GotoPanelRequest(val providers: List<GotoProviderFactory.ID>, val pluginScope: PluginScope, val actionContext: ActionContext, val onCancel: () -> Unit)

object GotoPanels {
  /** What the host does when a panel opens. */
  var onOpen: (GotoPanelRequest) -> Unit = {}
}

fun performGotoPanelAction(providers: List<GotoProviderFactory.ID>, pluginScope: PluginScope, actionContext: ActionContext,
                           contextBuilder: (ActionContext) -> ActionContext, onCancel: () -> Unit) {
  GotoPanels.onOpen(GotoPanelRequest(providers, pluginScope, contextBuilder(actionContext), onCancel))
}

fun performGotoPanelAction(providers: List<GotoProviderFactory.ID>, pluginScope: PluginScope, actionContext: ActionContext,
                           contextBuilder: (ActionContext) -> ActionContext) = performGotoPanelAction(providers, pluginScope, actionContext, contextBuilder) {}

/** An action that opens the panel of [gotoProviders] where the context has [contextKeys]. */
fun showGotoProviderAction(actionId: ActionId, actionPrompt: String, gotoProviders: List<GotoProviderFactory.ID>, contextKeys: Set<DataKey<*>>,
                           transformContext: (ActionContext) -> ActionContext): Action = buildAction(actionId, actionPrompt) {
  contextKeys.forEach { required(it) }
  callback { performGotoPanelAction(gotoProviders, coroutineScope as PluginScope, context, transformContext) }
}
