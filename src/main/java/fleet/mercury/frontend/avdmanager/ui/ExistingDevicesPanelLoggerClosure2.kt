/*
 * Supplies, on each call, a logger obtained from KLoggers.logger.
 */
package fleet.mercury.frontend.avdmanager.ui

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object ExistingDevicesPanelLoggerClosure2 : () -> KLogger {
  override fun invoke(): KLogger {
    return KLoggers.logger {}
  }
}
