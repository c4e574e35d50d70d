/*
 * Supplies a goto-panel provider and two actions for choosing which Xcode project a project root
 * loads. The provider's search asks the root's first XcodeProjectLoadingService for its loadables
 * and returns them as one group, with a sentinel unlink entry in a second group. Confirming an
 * entry starts a saga that loads the chosen path or, for the sentinel, unloads the project. The
 * parameterless action opens the panel through the provider factory. The other action reads a
 * target project and, depending on which workspace is loaded, shows itself as Load, Unload or
 * Switch.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.findProjectRoots
import fleet.common.services.services
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroups
import fleet.frontend.ui.gotoPanel.GotoProviderWithSeparatedGroupsResult
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.mercury.common.XCODE_CONFIGURATOR_ID
import fleet.mercury.common.XcodeProjectLoadingService
import fleet.mercury.common.entities.XcodeWorkspaceEntity
import fleet.mercury.frontend.MercuryDataKeys
import fleet.mercury.protocol.XcodeProjectLoadable
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ThemeKey
import noria.model.buildAction

class XcodeSelectProjectGotoProvider(
  val root: SharedProjectRootEntity?,
  private val pluginScope: PluginScope,
) : GotoProviderWithSeparatedGroups<XcodeProjectLoadable>() {
  override fun itemName(item: XcodeProjectLoadable): String {
    // The sentinel is matched by reference, so a real loadable with the same path still gets a
    // normal name.
    if (item === UNLINK_ITEM) return "Unlink Xcode project"
    val title =
      when {
        item.path.name.lowercase().endsWith(suffix = ".xcworkspace") -> "Workspace"
        else -> "Project"
      }
    // For example, "App.xcworkspace" gives "Workspace `App`", and "My.App.xcodeproj" gives
    // "Project `My.App`", because only the last extension is cut.
    return "$title `${item.path.name.substringBeforeLast(delimiter = '.')}`"
  }

  override fun itemIcon(item: XcodeProjectLoadable): ThemeKey<String>? =
    if (item === UNLINK_ITEM) IconKeys.remove
    else if (item.isActive) IconKeys.moduleActive
    else null

  override fun tailText(item: XcodeProjectLoadable): String? {
    if (item === UNLINK_ITEM) return null
    // Returns null when the path has no parent, so no tail text is shown.
    return item.path.parent()?.let { parent -> "at ${parent.joinToString()}" }
  }

  fun emptyText(): String = "<empty>"

  override suspend fun search(
    queryText: String,
    options: Map<GotoProviderSearchOption, Boolean>,
    limit: Int,
  ): Flow<GotoProviderWithSeparatedGroupsResult<XcodeProjectLoadable>> {
    // With no root or no loading service the panel gets an empty flow, so even the unlink entry is
    // missing.
    if (root == null) {
      return emptyFlow()
    }
    val xcodeProjectLoadingService =
      services(XcodeProjectLoadingService::class, root).firstOrNull()
    if (xcodeProjectLoadingService == null) {
      return emptyFlow()
    }
    // The filter checks the shown name, so the query "work" matches every workspace. The limit
    // counts only loadables; the unlink entry is always added.
    val loadables = xcodeProjectLoadingService.xcodeProjectLoadables(root.id)
      .filter { itemName(it).contains(queryText, ignoreCase = true) }
      .take(limit)
    return flowOf(
      GotoProviderWithSeparatedGroupsResult(
        elements = listOf(loadables, listOf(UNLINK_ITEM)),
        queryText = queryText,
        null,
      )
    )
  }

  override fun onConfirm(
    actionContext: ActionContext,
    confirmedItem: XcodeProjectLoadable,
  ): Boolean {
    // Always returns true, and the saga runs without being awaited. Confirming the already active
    // project does nothing.
    if (root == null) return true
    if (confirmedItem.isActive) return true
    saga(pluginScope) {
      val xcodeProjectLoadingService =
        services(XcodeProjectLoadingService::class, root).firstOrNull()
      if (xcodeProjectLoadingService == null) {
        return@saga
      }
      if (confirmedItem === UNLINK_ITEM) {
        xcodeProjectLoadingService.unloadProject(root.id)
      } else {
        xcodeProjectLoadingService.loadProject(root.id, confirmedItem.path)
      }
    }
    return true
  }

  companion object {
    /**
     * The isActive flag is false, so confirming the sentinel always gets past the active check and
     * reaches unloadProject.
     */
    private val UNLINK_ITEM = XcodeProjectLoadable(ProtocolPath.of(File.separator, Os.Linux), false)
  }
}

val SwitchProjectActionId = ActionId("switch-xcode-project")

fun xcodeSelectProjectAction(): Action = showGotoProviderAction(
  actionId = ActionId("select-xcode-project"),
  actionPrompt = "Load Xcode Project",
  gotoProviders = listOf(XcodeSelectProjectGotoProviderFactory.ID),
  contextKeys = setOf(FleetDataKeys.editorEntity),
  transformContext = { it },
)

// Loads, unloads or switches to the Xcode project given by the target data key.
fun xcodeSelectProjectAction(
  pluginScope: PluginScope,
): Action = buildAction(SwitchProjectActionId, "Switch Xcode Project") {
  // The required key is read again inside dynamic, so the name and visibility are rebuilt from the
  // current target.
  val targetXcodeProject = required(MercuryDataKeys.targetXcodeProject)

  dynamic {
    val targetXcodeProject = targetXcodeProject.value
    val loadedWorkspacePath = singletonOrNull(XcodeWorkspaceEntity::class)?.path

    // The action stays hidden when no root uses the Xcode configurator, or when that root has no
    // loading service.
    val projectRoot = findProjectRoots(targetXcodeProject, XCODE_CONFIGURATOR_ID).firstOrNull() ?: run {
      hidden = true
      return@dynamic
    }
    val service = services(XcodeProjectLoadingService::class, projectRoot).firstOrNull() ?: run {
      hidden = true
      return@dynamic
    }

    // If the loaded workspace is the target, the action is "Unload Xcode Project". If none is
    // loaded, it is "Load". If another is loaded, it is "Switch", which also calls loadProject.
    val (name, unload) = when {
      loadedWorkspacePath == targetXcodeProject -> "Unload" to true
      loadedWorkspacePath == null -> "Load" to false
      else -> "Switch" to false
    }

    this.name = "$name Xcode Project"
    callback {
      // Launched in the plugin scope, so the callback returns before loading or unloading
      // finishes.
      pluginScope.launch {
        if (unload) {
          service.unloadProject(projectRoot.id)
        }
        else {
          service.loadProject(projectRoot.id, targetXcodeProject.path)
        }
      }
    }
  }
}
