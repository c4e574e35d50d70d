/*
 * Holds the two attribute ids and acts as the factory, creating implementation instances bound to
 * this schema.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EnabledMercuryTaskEntityGeneratedSchema(
  val enabledAttr: Long,
  val taskNameAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EnabledMercuryTaskEntityGeneratedImpl(eid, initialized, this)
}
