/*
 * Supplies a goto panel for the select-xcode-project action whose results are XcodeProjectLoadable
 * entries in separated groups. On creation it reads the editor's first project root and the
 * composition's plugin scope and passes both to XcodeSelectProjectGotoProvider.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.Composable

import fleet.common.services.projectRoots
import fleet.frontend.actions.editorEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroupsResult
import fleet.mercury.protocol.XcodeProjectLoadable

import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.Trigger

object XcodeSelectProjectGotoProviderFactory : GotoProviderFactory<GotoProviderWithSeparatedGroupsResult<XcodeProjectLoadable>> {
  val ID: GotoProviderFactory.ID = GotoProviderFactory.ID("select-xcode-project")
  override val name: String = "Load Xcode Project"
  override val ReadScope.placeholderText: String
    get() = "Search"
  override val plaqueText: String = "Select project or workspace to load"
  override val trigger: Trigger = ActionId("select-xcode-project")

  @Composable
  override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithSeparatedGroupsResult<XcodeProjectLoadable>> {
    // A missing editor entity, document or project root makes this null, and the null is passed to
    // the provider unchanged.
    val projectRoot = actionContext.editorEntity?.document?.projectRoots?.firstOrNull()
    // Read here because composition locals resolve only inside a @Composable call.
    val pluginScope = LocalPluginScope.current
    return XcodeSelectProjectGotoProvider(projectRoot, pluginScope)
  }
}
