package fleet.mercury.common

import com.jetbrains.rhizomedb.LegacyEntity

/** A Logcat session of a project root, shared between the frontend and the backend. */
interface LogcatSession : LegacyEntity
