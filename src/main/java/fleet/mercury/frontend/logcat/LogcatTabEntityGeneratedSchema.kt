/*
 * Holds the session attribute id and serves as the factory that builds each tab entity object from
 * an EID.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class LogcatTabEntityGeneratedSchema(val sessionAttr: Long) : EntityFactory {
  override fun create(eid: EID, initialized: Boolean): Entity {
    // Every object it creates shares this schema instance.
    return LogcatTabEntityGeneratedImpl(
      eid = eid,
      initialized = initialized,
      entitySchema = this,
    )
  }
}
