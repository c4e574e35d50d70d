package fleet.mercury.common.entities

import com.jetbrains.rhizomedb.LegacyEntity

/** A download of a simulator runtime that the backend runs, shared with the frontend; deleting it stops the download. */
interface SimulatorUpdateStatusEntity : LegacyEntity
