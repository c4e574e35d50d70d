// The host's part for kdoctor (`kdoctor()` in MercuryPlugin.load): the actions of its tab's toolbar, the tab's launch
// in the host's action context, and the kdoctor backend.
package fleet.host

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.mercury.frontend.kdoctor.KdoctorLaunchRequestFromTab
import fleet.mercury.frontend.kdoctor.KdoctorRerunAction
import fleet.mercury.frontend.kdoctor.KdoctorStopAction
import fleet.mercury.frontend.kdoctor.KdoctorTab
import fleet.mercury.frontend.kdoctor.kdoctor
import mercury.backend.kdoctorBackend
import noria.model.actionCallbacks

val kdoctorArea = Area("kdoctor") {
  for (id in listOf(KdoctorRerunAction, KdoctorStopAction)) actionCallbacks[id] = { context -> runAction(id.id, context) }
  actionData += { context -> singletonOrNull(KdoctorTab::class)?.let { context.put(KdoctorLaunchRequestFromTab, it.request) } ?: context }
  kdoctorBackend()
}
