/*
 * Builds the kdoctor view's default location: it defines the jump action first, then targets the
 * launch request of the one existing KdoctorTab.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder

object KdoctorViewTypeKdoctorViewTypeClosure1x1 :
  (DefaultLocationBuilder<KdoctorViewLocation>) -> DefaultLocation<KdoctorViewLocation> {
  override fun invoke(builder: DefaultLocationBuilder<KdoctorViewLocation>): DefaultLocation<KdoctorViewLocation> {
    builder.defineJumpAction()
    return builder.DefaultLocation {
      // singleOrNull gives null for zero tabs or for more than one, so the lambda then returns
      // null.
      byEntityType(KdoctorTab::class).singleOrNull()?.let { existingTab ->
        KdoctorViewLocation.Running(
          existingTab.request.uid
        )
      }
    }
  }
}
