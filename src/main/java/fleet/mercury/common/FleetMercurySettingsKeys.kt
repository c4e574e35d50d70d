package fleet.mercury.common

import fleet.common.settings.SettingsKey

/** The plug-in's settings that the backend reads. */
object FleetMercurySettingsKeys {
  /** Where xcodebuild takes the Apple account for signing from. */
  val xcodebuildCredentialsProvider: SettingsKey<String> = SettingsKey("xcodebuild.credentials.provider", "Xcode")
}
