/*
 * Lazily supplies the indenter's logger, a KLogger obtained from KLoggers for SwiftIndenter.
 */
package fleet.mercury.frontend

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object SwiftIndenterLoggerClosure2 : () -> KLogger {
  override operator fun invoke(): KLogger {
    return KLoggers.logger(SwiftIndenter::class)
  }
}
