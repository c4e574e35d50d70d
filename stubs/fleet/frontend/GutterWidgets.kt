// Stand-in for Fleet's gutter widgets: a widget beside a line of an editor, drawn by the renderer registered for its
// class.
package fleet.frontend

import androidx.compose.runtime.Composable
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import kotlin.reflect.KClass

interface GutterWidget

class GutterWidgetRenderer<W : GutterWidget>(
  val kClass: KClass<W>,
  val render: @Composable NoriaContext.(widget: W, line: Long, options: BoundedOpenMap<EditorData, Any>) -> Unit,
)

fun <W : GutterWidget> ContributionScope.gutterWidgetRenderer(
  kClass: KClass<W>,
  render: @Composable NoriaContext.(widget: W, line: Long, options: BoundedOpenMap<EditorData, Any>) -> Unit,
) = contribute("gutterWidgetRenderer", kClass.simpleName, GutterWidgetRenderer(kClass, render))
