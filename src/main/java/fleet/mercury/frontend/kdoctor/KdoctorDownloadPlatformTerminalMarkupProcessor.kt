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
import fleet.mercury.protocol.DownloadPlatformApiStatus

import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate

class KdoctorDownloadPlatformTerminalMarkupProcessor : KdoctorRegexTerminalMarkupProcessor(regex = DOWNLOAD_PLATFORM_REGEX) {
  override suspend fun onClick(
    popup: StateCell<NoriaContext.() -> Unit>,
    line: TextLine,
    targetRange: TextRange,
    outputHolderEntity: EntityWithOutput?,
  ): Propagate {
    // A missing output entity, root or service returns CONTINUE, so the click goes on unhandled
    // and nothing is requested.
    outputHolderEntity ?: return Propagate.CONTINUE
    val root = outputHolderEntity.root ?: return Propagate.CONTINUE
    val xcodeService = singleService(MercuryXcodeSimulatorsService::class, root) ?: return Propagate.CONTINUE
    val downloadPlatform = line.subSequence(targetRange).toString()
    // Text naming a platform that is not a DownloadApplePlatform constant silently falls back to
    // All, so it requests every platform.
    val status = xcodeService.downloadSimulatorRuntime(root.id, downloadPlatform.toDownloadApplePlatform())
    // The notification is shown only after the suspending download call has returned its status.
    change {
      when (status) {
        DownloadPlatformApiStatus.ProjectNotFound -> {
          showNotification(
            mercuryCategory,
            DOWNLOAD_NOTIFICATION_TITLE,
            NotificationIcon.error,
            "Couldn't find context project root."
          )
        }
        // A second click while a download is running gets a warning instead of starting another
        // download.
        DownloadPlatformApiStatus.DownloadAlreadyStarted -> {
          showNotification(
            mercuryCategory,
            DOWNLOAD_NOTIFICATION_TITLE,
            NotificationIcon.warning,
            "Apple Simulator Runtime is currently being downloaded."
          )
        }
        DownloadPlatformApiStatus.DownloadStarted -> {
          showNotification(
            mercuryCategory,
            DOWNLOAD_NOTIFICATION_TITLE,
            NotificationIcon.success,
            "Started downloading Apple Simulator Runtime. Please wait its completion to continue working with the project."
          )
        }
      }
    }
    return Propagate.STOP
  }
}
