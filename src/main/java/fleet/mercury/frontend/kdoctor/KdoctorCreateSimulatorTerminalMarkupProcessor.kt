/*
 * Turns a clicked simulator device type id in kdoctor terminal output into a request to create an
 * Apple Simulator. The id is paired with a runtime id found on the same line or on preceding
 * lines, and the outcome is reported as a notification. The base class matches
 * DEVICE_TYPE_ID_REGEX and passes the matched range to onClick. onClick looks up the root's
 * simulator service, awaits createSimulator, and shows the notification inside change.
 */
package fleet.mercury.frontend.kdoctor

import andel.text.TextLine
import andel.text.TextRange

import fleet.common.run.api.output.EntityWithOutput
import fleet.common.services.singleService
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.mercury.common.MercuryXcodeSimulatorsService
import fleet.mercury.frontend.mercuryCategory
import fleet.mercury.protocol.CreateSimulatorApiStatus

import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate

class KdoctorCreateSimulatorTerminalMarkupProcessor : KdoctorRegexTerminalMarkupProcessor(DEVICE_TYPE_ID_REGEX) {
  override suspend fun onClick(
    popup: StateCell<NoriaContext.() -> Unit>,
    line: TextLine,
    targetRange: TextRange,
    outputHolderEntity: EntityWithOutput?,
  ): Propagate {
    // If the output entity, root, service or runtime id is missing, the method returns CONTINUE so
    // the click passes on unhandled, and no notification is shown.
    outputHolderEntity ?: return Propagate.CONTINUE
    val root = outputHolderEntity.root ?: return Propagate.CONTINUE
    val xcodeService = singleService(MercuryXcodeSimulatorsService::class, root) ?: return Propagate.CONTINUE
    val deviceTypeId = line.subSequence(targetRange).toString()
    val runtimeId = line.findRuntimeId() ?: return Propagate.CONTINUE
    val status = xcodeService.createSimulator(deviceTypeId, runtimeId)

    change {
      when (status) {
        CreateSimulatorApiStatus.Failure -> {
          showNotification(
            mercuryCategory,
            CREATE_NOTIFICATION_TITLE,
            NotificationIcon.error,
            "Couldn't create new Apple Simulator."
          )
        }
        is CreateSimulatorApiStatus.Success -> {
          showNotification(
            mercuryCategory,
            CREATE_NOTIFICATION_TITLE,
            NotificationIcon.success,
            "Created new Apple Simulator '${status.name}'."
          )
        }
      }
    }

    // STOP is returned once a create attempt has been made, whether it failed or succeeded.
    return Propagate.STOP
  }
}
