/*
 * Sets a tab's request to the launch entity given at construction when invoked with that tab.
 */
package fleet.mercury.frontend.kdoctor

import fleet.mercury.common.kdoctor.KdoctorLaunchEntity

class KdoctorViewTypeKdoctorViewTypeTabClosure1x2x1x1(private val request: KdoctorLaunchEntity) : (KdoctorTab) -> Unit {
  override fun invoke(tab: KdoctorTab) {
    tab.request = request
  }
}
