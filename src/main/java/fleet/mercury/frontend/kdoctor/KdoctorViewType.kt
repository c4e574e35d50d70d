/*
 * Registers the kdoctor view type and maps a view location to a launch entity: a running location
 * looks up the existing entity by uid, while a restart location builds a new entity from the
 * previous one inside a shared block.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.navigation.viewType
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.shared
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import fleet.navigation.common.api.ViewTypeId

val kdoctorViewTypeId: ViewTypeId<KdoctorViewLocation> = ViewTypeId("kdoctor")

fun ContributionScope.kdoctorViewType() {
  viewType(kdoctorViewTypeId, KdoctorViewLocation.serializer(), KdoctorViewTypeKdoctorViewTypeClosure)
}

/**
 * Returns null when no launch entity has the location's uid, so callers must handle a missing
 * entity.
 */
internal fun ChangeScope.KdoctorLaunchEntity(location: KdoctorViewLocation): KdoctorLaunchEntity? {
  return when (location) {
    is KdoctorViewLocation.Running -> lookupOne(KdoctorLaunchEntity::uid, location.launchRequestUid)
    // a restart derives a new launch entity from the previous one
    is KdoctorViewLocation.Restart -> shared {
      lookupOne(KdoctorLaunchEntity::uid, location.previousLaunchRequestUid)
        ?.let { previous -> KdoctorLaunchEntity(previous) }
    }
  }
}
