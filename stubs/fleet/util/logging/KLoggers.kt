// Stand-in for Fleet's loggers: messages go to standard error, so that the command line's output stays what the
// user sees.
package fleet.util.logging

class KLogger(val name: String) {
  fun error(message: () -> Any?) = System.err.println("ERROR $name: ${message()}")
  fun warn(message: () -> Any?) = System.err.println("WARN $name: ${message()}")
  fun info(message: () -> Any?) = System.err.println("INFO $name: ${message()}")
  fun warn(e: Throwable, message: String) = System.err.println("WARN $name: $message: $e")
  fun error(e: Throwable) = System.err.println("ERROR $name: ${e.message}")
}

object KLoggers {
  /** A logger named after the class that declares [source] (a lambda written in it). */
  fun logger(source: Any): KLogger = KLogger(loggerNameFromSource(source))
  fun logger(kClass: kotlin.reflect.KClass<*>): KLogger = KLogger(kClass.java.name)
}

/** The name of the class that declares [source] (a lambda written in it). */
fun loggerNameFromSource(source: Any): String = source.javaClass.name.substringBefore('$')
