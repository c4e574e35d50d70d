package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.fs.findProjectRoots
import fleet.common.services.services
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.PluginScope
import fleet.mercury.common.XCODE_CONFIGURATOR_ID
import fleet.mercury.common.XcodeProjectLoadingService
import fleet.mercury.common.entities.XcodeWorkspaceEntity
import fleet.mercury.frontend.MercuryDataKeys

import kotlinx.coroutines.launch

import noria.model.Action
import noria.model.ActionId
import noria.model.buildAction

val SwitchProjectActionId = ActionId("switch-xcode-project")

fun xcodeSelectProjectAction(): Action = showGotoProviderAction(
  id = ActionId("select-xcode-project"),
  name = "Load Xcode Project",
  triggers = listOf(XcodeSelectProjectGotoProviderFactory.ID),
  onDemandContext = setOf(FleetDataKeys.editorEntity),
  contextMapper = { it },
)

// Loads, unloads or switches to the Xcode project given by the target data key.
fun xcodeSelectProjectAction(
  pluginScope: PluginScope,
): Action = buildAction(SwitchProjectActionId, "Switch Xcode Project") {
  val targetXcodeProject = required(MercuryDataKeys.targetXcodeProject)

  dynamic {
    val targetXcodeProject = targetXcodeProject.value
    val loadedWorkspacePath = singletonOrNull(XcodeWorkspaceEntity::class)?.path

    val pr = findProjectRoots(targetXcodeProject, XCODE_CONFIGURATOR_ID).firstOrNull() ?: return@dynamic
    val service = services(XcodeProjectLoadingService::class, pr).firstOrNull() ?: run {
      hidden = true
      return@dynamic
    }

    val (name, unload) = when {
      loadedWorkspacePath == targetXcodeProject -> "Unload" to true
      loadedWorkspacePath == null -> "Load" to false
      else -> "Switch" to false
    }

    this.name = "$name Xcode Project"
    callback {
      pluginScope.launch {
        if (unload) {
          service.unloadProject(pr.id)
        }
        else {
          service.loadProject(pr.id, targetXcodeProject.path)
        }
      }
    }
  }
}
