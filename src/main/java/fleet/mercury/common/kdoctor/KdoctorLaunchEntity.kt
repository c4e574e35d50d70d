package fleet.mercury.common.kdoctor

import com.jetbrains.rhizomedb.LegacyEntity

/** A request to run kdoctor on a project root, shared between the frontend and the backend. */
interface KdoctorLaunchEntity : LegacyEntity
