/*
 * Registers the kdoctor terminal markup processors, view type, renderer and actions. The renderer
 * worker runs two concurrent loops, over launch entities and over problem entities, and each waits
 * until the launch has output attached before navigating to its kdoctor tab.
 */
package fleet.mercury.frontend.kdoctor

import fleet.frontend.FeatureFlags
import fleet.frontend.run.api.terminal.terminalMarkupProcessor
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.waitFor
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import fleet.mercury.common.kdoctor.KdoctorProblemEntity
import kotlinx.coroutines.launch

fun ContributionScope.kdoctor() {
  terminalMarkupProcessor(::KdoctorLaunchXcodeTerminalMarkupProcessor)
  terminalMarkupProcessor(::KdoctorDownloadPlatformTerminalMarkupProcessor)
  terminalMarkupProcessor(::KdoctorCreateSimulatorTerminalMarkupProcessor)

  kdoctorViewType()
  kdoctorRenderer()
  kdoctorActions()
}

private fun ContributionScope.kdoctorRenderer() {
  worker("environment preflight renderer") {
    // Separate coroutines, so neither collecting loop blocks the other.
    launch { openKdoctorToolOnEachRequest() }
    launch { openKdoctorToolOnEachProblem() }
  }
}

private suspend fun openKdoctorToolOnEachRequest() {
  // The filter ignores the entity and reads only the flag, so it admits every launch or none.
  each<KdoctorLaunchEntity>().filter { FeatureFlags.alwaysShowKdoctor }.collect { req ->
    // the tab is only opened once the launch has output attached
    waitFor { req.attachedOutput }
    req.navigateToKdoctorTab()
  }
}

private suspend fun openKdoctorToolOnEachProblem() {
  each<KdoctorProblemEntity>().collect { problem ->
    waitFor { problem.request.attachedOutput }
    problem.request.navigateToKdoctorTab()
  }
}
