package fleet.mercury.frontend

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

internal object SwiftIndenterLoggerClosure2 : () -> KLogger {
  override operator fun invoke(): KLogger {
    // the empty lambda only serves to derive the logger name from its enclosing class
    val source: () -> Unit = {}
    val name = loggerNameFromSource(source)
    return KLoggers.logger(name)
  }
}
