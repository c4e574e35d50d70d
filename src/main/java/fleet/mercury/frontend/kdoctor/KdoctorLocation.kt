/*
 * Opens the Kdoctor view for this launch non-modally in the last focused window.
 */
package fleet.mercury.frontend.kdoctor

import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import fleet.util.UID

/**
 * The location lambda maps the launch's uid to a view location, which is Running by default.
 */
suspend inline fun KdoctorLaunchEntity.navigateToKdoctorTab(location: UID.() -> KdoctorViewLocation = { KdoctorViewLocation.Running(this) }) {
  navigate(kdoctorViewTypeId, location(uid), ShowOpts(withModality = false, window = lastFocusedWindow()))
}
