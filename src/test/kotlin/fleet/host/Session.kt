package fleet.host

import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** A started host whose printed output the test reads back. */
class Session : AutoCloseable {
  private val buffer = ByteArrayOutputStream()
  val host = Host(PrintStream(buffer, true)).start()

  /** Runs the command lines and returns what they printed. */
  fun run(vararg lines: String): String {
    // Cleared first, so the result holds only what these lines printed.
    buffer.reset()
    lines.forEach(host::run)
    return buffer.toString()
  }

  override fun close() = host.close()
}
