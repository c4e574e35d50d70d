// Stand-in for Fleet's logger factory.
package fleet.util.logging

object KLoggers {
  /** A logger named after the file or class that [owner] (an empty lambda) is declared in. */
  fun logger(owner: () -> Unit): KLogger = KLogger(owner.javaClass.name.substringBefore('$'))
}
