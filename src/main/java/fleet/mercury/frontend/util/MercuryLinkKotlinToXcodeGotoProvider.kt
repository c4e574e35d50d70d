/*
 * Offers every pairing of an Xcode app target with a Kotlin Multiplatform app module in a goto
 * panel, and links the pair the user confirms. The search reads both lists from the root's project
 * model services, builds every target and module combination, and filters it by the query. It then
 * returns the results as a single group in one flow emission. Confirming a pair starts the linking
 * work in the plugin scope without waiting for it, so the panel can close at once.
 */
package fleet.mercury.frontend.util

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.services.services
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroups
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroupsResult
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.PluginScope
import fleet.mercury.common.MercuryProjectModelService
import fleet.mercury.common.XcodeProjectModelService
import fleet.mercury.protocol.XcodeAppRunTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId

// Lists the pairs of an Xcode app target and a Kotlin Multiplatform app module; confirming one links them.
class MercuryLinkKotlinToXcodeGotoProvider(
  val root: SharedProjectRootEntity?,
  private val pluginScope: PluginScope,
) : GotoProviderWithSeparatedGroups<MercuryLinkKotlinToXcodeGotoProvider.LinkItem>() {
  data class LinkItem(val xcodeTarget: String, val gradleModule: String)

  /**
   * The label is also the search key: target "App" with module "shared" shows as "App ← :shared",
   * so the query ":shared" matches it.
   */
  override fun itemName(item: LinkItem): String = "${item.xcodeTarget} ← :${item.gradleModule}"

  override suspend fun search(
    queryText: String,
    options: Map<GotoProviderSearchOption, Boolean>,
    limit: Int,
  ): Flow<GotoProviderWithSeparatedGroupsResult<LinkItem>> {
    // Without a project root, neither service can be looked up, so the panel shows no items.
    if (root == null) {
      return emptyFlow()
    }
    // If either model service is missing for this root, the search yields nothing rather than
    // failing.
    val xcodeProjectModelService = services(XcodeProjectModelService::class, root).firstOrNull() ?: return emptyFlow()
    val mercuryProjectModelService = services(MercuryProjectModelService::class, root).firstOrNull() ?: return emptyFlow()
    // Targets are collected across every Xcode project of the root, and only those of the app run
    // task type are kept; a null list counts as empty.
    val targets = xcodeProjectModelService.xcodeProjectNames(root.id).orEmpty().flatMap { project ->
      xcodeProjectModelService.xcodeTargetNames(root.id, project, XcodeAppRunTask.TYPE).orEmpty()
    }
    val modules = mercuryProjectModelService.mercuryAppModuleNames(root.id)
    // This is a full cross product, so 2 targets and 3 modules give 6 items. Filtering and the
    // limit come after it, so the limit caps matches, not candidates.
    val items = targets.flatMap { target -> modules.map { module -> LinkItem(target, module) } }
      .filter { itemName(it).contains(queryText, ignoreCase = true) }
      .take(limit)
    return flowOf(GotoProviderWithSeparatedGroupsResult(listOf(items), queryText, null))
  }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: LinkItem): Boolean {
    // The link runs asynchronously in the plugin scope, so any failure surfaces there and not in
    // this return value.
    pluginScope.launch(block = MercuryLinkKotlinToXcodeGotoProviderOnConfirmClosure(this, confirmedItem))
    return true
  }
}

/**
 * The action opens the panel with this provider by the factory's ID, and it needs the editor
 * entity in its context.
 */
fun linkKotlinToXcodeAction(): Action =
  showGotoProviderAction(
    actionId = ActionId("link-kotlin-module-to-xcode"),
    actionPrompt = "Link Kotlin to Xcode Project",
    gotoProviders = listOf(MercuryLinkKotlinToXcodeGotoProviderFactory.ID),
    contextKeys = setOf(FleetDataKeys.editorEntity),
    transformContext = { it }
  )
