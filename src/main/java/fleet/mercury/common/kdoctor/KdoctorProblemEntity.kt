package fleet.mercury.common.kdoctor

import com.jetbrains.rhizomedb.LegacyEntity

/** A check that failed in a kdoctor launch, found by the backend in kdoctor's output. */
interface KdoctorProblemEntity : LegacyEntity {
  var request: KdoctorLaunchEntity
}
