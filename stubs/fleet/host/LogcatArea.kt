// The Logcat area of the plug-in (`logcat()` in MercuryPlugin.load) with the host's views and the Android backend.
package fleet.host

import fleet.mercury.frontend.logcat.logcat
import mercury.backend.androidBackend

val logcatArea = Area("logcat", { logcat() }) {
  viewCommands()
  androidBackend()
}
