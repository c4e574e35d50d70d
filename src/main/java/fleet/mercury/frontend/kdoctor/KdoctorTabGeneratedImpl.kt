/*
 * Runtime entity class for KdoctorTab that reads and writes the request attribute through the
 * attribute id held by its schema.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity

class KdoctorTabGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: KdoctorTabGeneratedSchema) : BaseEntity(eid, KdoctorTab::class, initialized), KdoctorTab {
  /**
   * The getter casts the stored value to KdoctorLaunchEntity, and the setter writes through the
   * same attribute.
   */
  override var request: KdoctorLaunchEntity
    get() = RTget(entitySchema.requestAttr) as KdoctorLaunchEntity
    set(entity) = RTset(entitySchema.requestAttr,entity)
}
