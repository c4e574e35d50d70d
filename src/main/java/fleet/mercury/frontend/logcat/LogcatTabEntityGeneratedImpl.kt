/*
 * Implements LogcatTabEntity by forwarding the session property to the database through the
 * attribute id held in its schema.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.mercury.common.LogcatSession

class LogcatTabEntityGeneratedImpl(
  eid: EID,
  initialized: Boolean,
  val entitySchema: LogcatTabEntityGeneratedSchema,
) : BaseEntity(eid, LogcatTabEntity::class, initialized), LogcatTabEntity {
  /**
   * The untyped stored value is cast back to LogcatSession? on each read.
   */
  override var session : LogcatSession?
    get() = RTget(this, entitySchema.sessionAttr) as LogcatSession?
    set(value) = RTset(this, entitySchema.sessionAttr, value)
}
