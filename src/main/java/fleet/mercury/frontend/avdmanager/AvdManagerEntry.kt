/*
 * Contributes the AVD manager pieces: two view types and a worker.
 */
package fleet.mercury.frontend.avdmanager

import fleet.kernel.plugins.ContributionScope

fun ContributionScope.avdManager() {
  avdManagerViewType()
  newAvdViewType()
  avdWorker()
}
