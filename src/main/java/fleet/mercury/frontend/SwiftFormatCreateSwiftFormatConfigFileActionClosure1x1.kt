/*
 * Presenter callback for the action that creates a swift-format configuration file. It hides the
 * action unless the swift-format feature flag is on. When the action fires, it launches a
 * coroutine that reads the directory, selected files, window and Swift service from the
 * presenter's requirements and passes them to createSwiftFormatConfig.
 */
package fleet.mercury.frontend

import fleet.frontend.FeatureFlags
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.ContextFile
import fleet.kernel.withEntities
import fleet.mercury.common.FleetSwiftService
import kotlinx.coroutines.launch
import noria.model.PresenterScope
import noria.model.Requirement

internal class SwiftFormatCreateSwiftFormatConfigFileActionClosure1x1(private val directoryRequirement: Requirement<ContextFile>,
                                                                      private val filesRequirement: Requirement<List<ContextFile>>,
                                                                      private val windowRequirement: Requirement<WindowEntity>,
                                                                      private val swiftServiceRequirement: Requirement<FleetSwiftService>) : (PresenterScope) -> Unit {
  override fun invoke(presenterScope: PresenterScope) {
    // The action stays attached either way, and only its visibility follows the flag.
    presenterScope.hidden = !FeatureFlags.swiftUseSwiftFormat
    presenterScope.callback {
      coroutineScope.launch {
        // Requirements are read inside the launched coroutine, so they come from the callback
        // context when the action fires. Files are reduced to their addresses, and the creation
        // step uses only the first one.
        val directory = this@callback.getValue(directoryRequirement).fileAddress
        val files = this@callback.getValue(filesRequirement).map(ContextFile::fileAddress)
        val windowEntity = this@callback.getValue(windowRequirement)
        val swiftService = this@callback.getValue(swiftServiceRequirement)

        // Config creation runs inside withEntities over the service and window entities instead of
        // being called directly.
        withEntities(
          swiftService, windowEntity
        ) {
          createSwiftFormatConfig(
            fleetSwiftService = swiftService,
            files = files,
            contextAddress = directory,
            window = windowEntity
          )
        }
      }
    }
  }
}
