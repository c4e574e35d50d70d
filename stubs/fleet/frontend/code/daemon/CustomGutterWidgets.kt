// Stand-in for the custom gutter widgets of Fleet's code daemon: a backend marks lines of a document with a widget
// kind and a JSON payload; the provider that the plug-in registered for the kind makes the widget from the payload.
package fleet.frontend.code.daemon

import fleet.frontend.GutterWidget
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import kotlinx.serialization.json.JsonElement

/** A widget that a backend puts beside [line] (1-based) of a document. */
class CustomGutterWidgetMarkup(val line: Int, val kind: String, val payload: JsonElement)

fun ContributionScope.registerCustomGutterWidgetProvider(kind: String, provider: (JsonElement) -> GutterWidget) =
  contribute("customGutterWidgetProvider", kind, provider)
