// The host's part for Logcat (`logcat()` in MercuryPlugin.load): the host's views and the Android backend.
package fleet.host

import fleet.mercury.frontend.logcat.logcat
import mercury.backend.androidBackend

val logcatArea = Area("logcat") {
  viewCommands()
  androidBackend()
}
