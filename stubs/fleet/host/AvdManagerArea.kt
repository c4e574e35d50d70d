// The AVD manager area of the plug-in (`avdManager()` in MercuryPlugin.load); its backend is the Android backend's
// (`mercury.backend.Avds`), which the Logcat area brings.
package fleet.host

import fleet.mercury.frontend.avdmanager.avdManager

val avdManagerArea = Area("avd manager", { avdManager() })
