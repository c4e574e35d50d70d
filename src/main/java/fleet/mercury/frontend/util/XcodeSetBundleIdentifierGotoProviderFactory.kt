/*
 * Registers the bundle-identifier goto panel under the "set-bundle-identifier" action id. It
 * builds a provider from a project root and a run task, which the caller must already have put
 * into the action context.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.Composable
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.ActionId

class XcodeSetBundleIdentifierGotoProviderFactory(
  private val pluginScope: PluginScope
) : GotoProviderFactory<String> {

  override val name: String = "Set Bundle Identifier"
  override val ReadScope.placeholderText: String
    get() = "Enter your bundle identifier"
  override val plaqueText: Nothing? = null

  companion object {
    internal val actionId = ActionId("set-bundle-identifier")
    /**
     * The factory ID reuses the action id's string, so both identify the panel by the same value.
     */
    internal val ID = GotoProviderFactory.ID(actionId.id)
  }

  @Composable
  override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<String> {
    // Both lookups use !!, so opening the panel without setBundleIdentifierAction, which supplies
    // both keys, throws here.
    val projectRoot = actionContext.get(GoToXcodeSetBundleIdentifierSharedProjectRootKey)!!
    val task = actionContext.get(GoToXcodeSetBundleIdentifierRunTaskKey)!!
    return XcodeSetBundleIdentifierGotoProvider(pluginScope, projectRoot, task)
  }
}
