package fleet.mercury.protocol

/** An Apple platform whose simulator runtime `xcodebuild -downloadPlatform` fetches, by its xcodebuild name; All for `-downloadAllPlatforms`. */
enum class DownloadApplePlatform { All, iOS, watchOS, tvOS, visionOS }
