/*
 * Function object that returns a KLogger from KLoggers.logger each time it is invoked.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object SoftwareStepLoggerClosure2 : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger {}
}
