// Stand-in for Fleet's usage statistics: the event groups that a plug-in registers, its state reporters (run by the
// host's `report` command), and the events logged so far, kept in the host's store.
package fleet.common.fus

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import kotlin.reflect.KProperty0

fun ContributionScope.eventLogGroup(group: KProperty0<EventLogGroup>, kind: FusApiKind) {
  contribute("eventLogGroup", group.get().id, group.get())
}

enum class StateReporterType { application, project }

interface StateReporter {
  val type: StateReporterType
  val group: EventLogGroup
  suspend fun report()
}

fun ContributionScope.stateReporter(reporter: () -> StateReporter) {
  contribute("stateReporter", reporter().group.id, reporter)
}

/** A logged event with the values of its fields by name. */
interface FusEventEntity : LegacyEntity {
  var group: EventLogGroup
  var eventId: String
  var data: Map<String, Any?>
}
