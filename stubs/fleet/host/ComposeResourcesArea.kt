// The Compose resources area of the plug-in (its lines of MercuryPlugin.load: the usage statistics groups and state
// reporter, the notification category, the Compose resources worker) with the host's usage statistics commands and
// the Compose resources backend.
package fleet.host

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fus.FusEventEntity
import fleet.common.fus.StateReporter
import fleet.frontend.notifications.notificationCategory
import fleet.kernel.plugins.PluginScopes
import fleet.mercury.frontend.MercuryPlugin
import fleet.mercury.frontend.MercuryPluginLoadClosure20
import fleet.mercury.frontend.fus.registerComposeResourcesEvents
import fleet.mercury.frontend.fus.registerMercuryProjectEvents
import fleet.mercury.frontend.mercuryCategory
import mercury.backend.composeResourcesBackend

val composeResourcesArea = Area("compose resources", {
  registerMercuryProjectEvents()
  registerComposeResourcesEvents()
  notificationCategory(mercuryCategory)
  worker(body = MercuryPluginLoadClosure20())
}) {
  PluginScopes.scopes[MercuryPlugin] = pluginScope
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
