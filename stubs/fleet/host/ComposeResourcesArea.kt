// The host's part for Compose resources and usage statistics: the usage statistics commands and the Compose resources
// backend.
package fleet.host

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fus.FusEventEntity
import fleet.common.fus.StateReporter
import mercury.backend.composeResourcesBackend

val composeResourcesArea = Area("compose resources") {
  usageStatisticsCommands()
  composeResourcesBackend()
}

/** Prints the [events] of the registered groups: group, event and the fields' values. */
private fun Host.printEvents(events: List<FusEventEntity>) {
  val groups = contributed<EventLogGroup>("eventLogGroup")
  val shown = events.filter { it.group in groups }
  if (shown.isEmpty()) out.println("(no events)")
  shown.forEach { out.println("${it.group.id} v${it.group.version} ${it.eventId} ${it.data}") }
}

fun Host.usageStatisticsCommands() {
  command("events", "events: the usage statistics events logged so far") {
    printEvents(byEntityType(FusEventEntity::class))
  }
  command("report", "report: run the usage statistics' state reporters; the events they logged") {
    val from = byEntityType(FusEventEntity::class).size
    contributed<() -> StateReporter>("stateReporter").forEach { it().report() }
    printEvents(byEntityType(FusEventEntity::class).drop(from))
  }
}
