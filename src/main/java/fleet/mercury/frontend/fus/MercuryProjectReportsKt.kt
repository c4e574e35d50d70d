/*
 * Hooks Mercury project usage reporting into a contribution scope: it declares the event log group
 * on the main FUS API kind and a state reporter built from MercuryProjectReporter's constructor.
 */
@file:JvmName("MercuryProjectReportsKt")

package fleet.mercury.frontend.fus

import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

fun ContributionScope.registerMercuryProjectEvents() {
  eventLogGroup(MercuryProjectReports::EventGroup, FusApiKind.Main)
  stateReporter(::MercuryProjectReporter)
}

/**
 * Module-internal logger tagged with the MercuryProjectReporter class.
 */
internal val logger: KLogger = KLoggers.logger(MercuryProjectReporter::class)
