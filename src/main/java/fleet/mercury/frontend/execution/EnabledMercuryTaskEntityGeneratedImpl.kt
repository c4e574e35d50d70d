/*
 * Runtime implementation of the task entity. Each property reads or writes its attribute through
 * RTget and RTset, keyed by attribute ids taken from the given schema.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class EnabledMercuryTaskEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EnabledMercuryTaskEntityGeneratedSchema,
) : BaseEntity(eid, EnabledMercuryTaskEntity::class, initialized), EnabledMercuryTaskEntity {
  /**
   * The getter casts the stored value, so a value that is not a Boolean throws ClassCastException.
   */
  override var enabled: Boolean
    get() = RTget(this, entitySchema.enabledAttr) as Boolean
    set(it) {
      RTset(this, entitySchema.enabledAttr, it)
    }

  override var taskName: String
    get() = RTget(this, entitySchema.taskNameAttr) as String
    set(it) {
      RTset(this, entitySchema.taskNameAttr, it)
    }
}
