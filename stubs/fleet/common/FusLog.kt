// Stand-in for Fleet's usage statistics logging: each event is recorded in the host's store.
package fleet.common

import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.VarargEventId
import com.jetbrains.rhizomedb.new
import fleet.common.fus.FusEventEntity
import fleet.dock.connectors.fus.FieldValue
import fleet.kernel.changeNow

fun <A, B> EventId2<A, B>.log(value1: A, value2: B) = record(group, eventId, mapOf(field1.name to value1, field2.name to value2))

fun <D> VarargEventId<D>.logVararg(vararg values: FieldValue<*>) = record(group, eventId, values.associate { it.field.name to it.value })

private fun record(group: EventLogGroup, eventId: String, data: Map<String, Any?>) {
  changeNow {
    new(FusEventEntity::class) {
      this.group = group
      this.eventId = eventId
      this.data = data
    }
  }
}
