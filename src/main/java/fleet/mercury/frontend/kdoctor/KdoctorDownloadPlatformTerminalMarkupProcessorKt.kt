/*
 * Maps the command text matched by DOWNLOAD_PLATFORM_REGEX to a DownloadApplePlatform, falling
 * back to All.
 */
package fleet.mercury.frontend.kdoctor

import fleet.mercury.protocol.DownloadApplePlatform

internal const val DOWNLOAD_NOTIFICATION_TITLE = "Download Apple Simulator Runtime"
internal val DOWNLOAD_PLATFORM_REGEX = Regex("xcodebuild -download(AllPlatforms|Platform \\w+)")

internal fun String.toDownloadApplePlatform(): DownloadApplePlatform {
  val cmd = removePrefix("xcodebuild -download")
  return if (cmd.startsWith("All")) {
    DownloadApplePlatform.All
  } else {
    try {
      // valueOf needs an exact, case-sensitive constant name, so any other platform word throws
      // and yields All.
      DownloadApplePlatform.valueOf(cmd.removePrefix("Platform "))
    } catch (e: IllegalArgumentException) {
      DownloadApplePlatform.All
    }
  }
}
