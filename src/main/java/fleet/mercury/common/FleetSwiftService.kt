package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity

/** The backend's Swift service of a project root. */
interface FleetSwiftService : LegacyEntity
