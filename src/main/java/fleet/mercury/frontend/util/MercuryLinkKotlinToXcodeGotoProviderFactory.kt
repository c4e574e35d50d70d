/*
 * Builds the link provider for the action's context, rooting it at the first project root of the
 * current editor's document. If there is no editor, document or root, it passes a null root, and
 * the provider then returns no results.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.Composable

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.services.projectRoots
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.editorEntity
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroupsResult

import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.Trigger

object MercuryLinkKotlinToXcodeGotoProviderFactory : GotoProviderFactory<GotoProviderWithSeparatedGroupsResult<MercuryLinkKotlinToXcodeGotoProvider.LinkItem>> {
  /**
   * linkKotlinToXcodeAction looks the provider up by this ID; the trigger below reuses the same
   * string as an action ID.
   */
  val ID: GotoProviderFactory.ID = GotoProviderFactory.ID("link-kotlin-module-to-xcode")
  override val name: String = "Link Kotlin to Xcode project"
  override val plaqueText: String = "Select targets to link"
  override val trigger: Trigger = ActionId("link-kotlin-module-to-xcode")
  override val ReadScope.placeholderText: String
    get() = "Search"

  @Composable
  override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoProviderWithSeparatedGroupsResult<MercuryLinkKotlinToXcodeGotoProvider.LinkItem>> {
    val editorEntity = actionContext.editorEntity
    val document = editorEntity?.document
    val projectRoots = document?.projectRoots
    // Each step of the editor, document and roots chain can be absent, and an empty root list also
    // ends in null through firstOrNull.
    val rootEntity: SharedProjectRootEntity? = if (editorEntity != null && document != null && projectRoots != null) {
      projectRoots.firstOrNull()
    }
    else null
    // The plugin scope taken from the composition is where the confirm closure is later launched.
    return MercuryLinkKotlinToXcodeGotoProvider(rootEntity, LocalPluginScope.current)
  }
}
