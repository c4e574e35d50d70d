// The Swift typing area of the plug-in (its Enter, Backspace, indenter, quote and typing handlers in
// MercuryPlugin.load) and the host's `editorconfig` command.
package fleet.host

import fleet.frontend.lang.indenter
import fleet.mercury.frontend.SwiftIndenter
import fleet.mercury.frontend.registerSwiftBackspaceHandlers
import fleet.mercury.frontend.registerSwiftEnterHandlers
import fleet.mercury.frontend.registerSwiftQuoteHandlers
import fleet.mercury.frontend.registerSwiftTypingHandlers
import fleet.mercury.frontend.swiftId

val swiftTypingArea = Area("swift typing", {
  registerSwiftEnterHandlers()
  registerSwiftBackspaceHandlers()
  indenter(swiftId, SwiftIndenter())
  registerSwiftQuoteHandlers()
  registerSwiftTypingHandlers()
}) {
  command("editorconfig", "editorconfig KEY VALUE: set an EditorConfig property of the workspace's files") { args ->
    val (key, value) = args.split(Regex("\\s+")).takeIf { it.size == 2 } ?: error("usage: editorconfig KEY VALUE")
    editorConfig[key] = value
  }
}
