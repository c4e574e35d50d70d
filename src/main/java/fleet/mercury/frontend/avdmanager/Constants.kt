package fleet.mercury.frontend.avdmanager

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.navigation.common.api.ViewTypeId

val AvdManagerViewId = ViewTypeId<AvdManagerLocation>("avdmanager")

val NewAvdViewId = ViewTypeId<NewAvdLocation>("newavd")

val enableCreateNewAvd = SettingsKey(
  key = "android.avdmanager.create.enabled",
  defaultValue = false,
  supportContexts = false,
  location = SettingsLocation.PROJECT,
  operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
)
