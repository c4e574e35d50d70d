// Stand-in for Fleet's logger: messages go to standard error.
package fleet.util.logging

class KLogger(val name: String) {
  fun error(message: () -> String) = System.err.println("ERROR $name: ${message()}")
}
