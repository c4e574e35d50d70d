/*
 * Factory that creates KdoctorTab entities, each sharing this schema's request attribute id.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class KdoctorTabGeneratedSchema(
  val requestAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = KdoctorTabGeneratedImpl(eid, initialized, this)
}
