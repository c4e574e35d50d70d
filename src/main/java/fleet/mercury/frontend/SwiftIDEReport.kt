/*
 * Registers the "swift/run-ide-report" action. The action requires the Swift service, the selected
 * files, the window and the tab group, and its callback launches a coroutine that asks the service
 * for an IDE report on the first selected file. Any report that comes back is opened in a scratch
 * editor in that window.
 */
package fleet.mercury.frontend

import fleet.api.FileAddress
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.scratch.openScratchEditor
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.isInPanel
import fleet.kernel.withEntities
import fleet.mercury.common.FleetSwiftService
import kotlinx.coroutines.launch
import noria.model.ActionId
import noria.model.ActionRegistrar

fun ActionRegistrar.runSwiftIDEReport() {
  action(ActionId("swift/run-ide-report"), "Run Swift IDE Report") {
    val swiftServiceRequirement = required(MercuryDataKeys.fleetSwiftService)
    val filesRequirement = required(FleetDataKeys.files)
    val windowRequirement = required(FleetDataKeys.window)
    val tabGroupRequirement = required(FleetDataKeys.tabGroupEntity)

    dynamic {
      callback {
        coroutineScope.launch {
          val fleetSwiftService = swiftServiceRequirement.value
          // Only the first selected file is used. An empty selection or a file without an address
          // ends the coroutine with nothing shown.
          val file = filesRequirement.value.firstOrNull() ?: return@launch
          val filePath = file.fileAddress ?: return@launch
          val windowEntity = windowRequirement.value
          val tabGroupEntity = tabGroupRequirement.value

          withEntities(fleetSwiftService) {
            runReport(fleetSwiftService, filePath, windowEntity, tabGroupEntity)
          }
        }
      }
    }
  }
}

private suspend fun runReport(
  fleetSwiftService: FleetSwiftService,
  filePath: FileAddress,
  window: WindowEntity,
  tabGroup: TabGroupEntity
) {
  // A null report ends here without opening any editor.
  val result = fleetSwiftService.runSwiftIDEReport(filePath) ?: return
  // The current tab group is passed as the site only when it lies in the main panel; otherwise
  // siteTabGroup is null.
  openScratchEditor(result,
                    ShowOpts(insertInTabGroup = true,
                             skipAnimate = true,
                             replaceSiteTabGroup = true,
                             siteTabGroup = tabGroup.takeIf { it.isInPanel(WindowPanel.Main) },
                             targetWindow = window))
}
