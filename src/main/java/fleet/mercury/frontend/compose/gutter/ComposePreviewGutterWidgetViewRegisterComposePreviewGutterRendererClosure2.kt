/*
 * Renders the Compose preview button for a gutter widget as a composable in the Noria context; the
 * Long and editor-data map arguments are ignored.
 */
package fleet.mercury.frontend.compose.gutter

import androidx.compose.runtime.Composable
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal val ComposePreviewGutterWidgetViewRegisterComposePreviewGutterRendererClosure2:
  @Composable NoriaContext.(ComposePreviewGutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit = { gutterWidget, line, map ->
    ComposePreviewGutterButtonView(gutterWidget)
}
