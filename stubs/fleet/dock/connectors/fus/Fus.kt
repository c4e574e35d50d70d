// Stand-in for Fleet's usage statistics connector: the API an event group is logged through, the value of a field,
// and events whose fields a description lists.
package fleet.dock.connectors.fus

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.VarargEventId

enum class FusApiKind { Main }

class FieldValue<T>(val field: EventField<T>, val value: T)

fun <D : FieldListDescription> registerEvent(eventGroup: EventLogGroup, eventId: String, eventDescription: String, fields: () -> D): VarargEventId<D> =
  VarargEventId(eventGroup, eventId, fields())
