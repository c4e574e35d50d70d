// The host's part for kdoctor (`kdoctor()` in MercuryPlugin.load): the tab's launch in the host's action context, and
// the kdoctor backend.
package fleet.host

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.mercury.frontend.kdoctor.KdoctorLaunchRequestFromTab
import fleet.mercury.frontend.kdoctor.KdoctorTab
import mercury.backend.kdoctorBackend

val kdoctorArea = Area("kdoctor") {
  actionData += { context -> singletonOrNull(KdoctorTab::class)?.let { context.put(KdoctorLaunchRequestFromTab, it.request) } ?: context }
  kdoctorBackend()
}
