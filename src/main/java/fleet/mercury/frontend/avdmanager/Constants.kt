/*
 * Declares the view type ids for the AVD manager and new-AVD views, plus a boolean project setting
 * that is false by default on Linux, Windows and macOS.
 */
package fleet.mercury.frontend.avdmanager

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.navigation.common.api.ViewTypeId

/**
 * Each id's type argument binds it to its location class.
 */
val avdManagerViewId = ViewTypeId<AvdManagerLocation>("avdmanager")

val newAvdViewId = ViewTypeId<NewAvdLocation>("newavd")

val enableCreateNewAvd = SettingsKey(
  key = "android.avdmanager.create.enabled",
  defaultValue = false,
  supportContexts = false,
  location = SettingsLocation.PROJECT,
  operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
)
