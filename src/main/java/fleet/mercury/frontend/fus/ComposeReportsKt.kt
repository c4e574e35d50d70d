/*
 * Registers the compose resources event group with the contribution scope for the main FUS API.
 */
package fleet.mercury.frontend.fus

import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerComposeResourcesEvents() {
  eventLogGroup(ComposeReports::ComposeResourcesEventGroup, FusApiKind.Main)
}
