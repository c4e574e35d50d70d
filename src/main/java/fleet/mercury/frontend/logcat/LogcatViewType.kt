/*
 * Registers the logcat settings entity and the logcat view type with its location serializer. It
 * also supplies helpers that pick the first Android project file from a list and create a logcat
 * session together with the tab entity that holds it.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.findProjectRoots
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.viewType
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID
import fleet.mercury.common.LogcatSession
import fleet.util.UID

fun ContributionScope.logcatViewType() {
  register(LogcatSettingsEntity)

  viewType(
    viewTypeId = logcatViewId,
    serializer = LogcatLocation.serializer(),
    setup = LogcatViewTypeLogcatViewTypeClosure
  )
}

// First file that lies inside a project root configured for Android.
internal fun List<ContextFile>.findAndroidProjectRoot(): ContextFile? {
  return find { file ->
    findProjectRoots(
      file.fileAddress,
      ANDROID_CONFIGURATOR_ID
    ).any()
  }
}

/**
 * Copies filter, devices and app selection from the location. The counter starts at zero, each
 * session gets a fresh random deviceRunId, and no output entity is attached yet. The session is
 * built inside shared, unlike the tab entity below.
 */
internal fun ChangeScope.createLogcatSession(
  location: LogcatLocation,
  sharedProjectRoot: SharedProjectRootEntity,
): LogcatSession = shared {
  new(LogcatSession::class) {
    this.sharedProjectRootEntity = sharedProjectRoot
    this.logcatOutputEntity = null
    this.filter = location.filter
    this.deviceSerial = location.deviceSerial
    this.devices = location.devices
    this.counter = 0
    this.deviceRunId = UID.random()
    this.allAppIds = location.allAppIds
    this.appSelection = location.appSelection
    this.appUIDs = ""
  }
}

/**
 * The tab only references the session; the caller must create the session first.
 */
internal fun ChangeScope.createLogcatTabEntity(
  logcatSession: LogcatSession,
): LogcatTabEntity = new(LogcatTabEntity::class) {
  this.session = logcatSession
}
