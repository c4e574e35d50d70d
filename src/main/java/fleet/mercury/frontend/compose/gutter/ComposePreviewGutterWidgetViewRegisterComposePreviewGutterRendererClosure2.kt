package fleet.mercury.frontend.compose.gutter

import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.editor.EditorData

internal object ComposePreviewGutterWidgetViewRegisterComposePreviewGutterRendererClosure2 : (NoriaContext, ComposePreviewGutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit {
  override fun invoke(
    context: NoriaContext,
    gutterWidget: ComposePreviewGutterWidget,
    line: Long,
    map: BoundedOpenMap<EditorData, Any>,
  ) {
    Runtime.enterScope(context, 294)
    ComposePreviewGutterButtonView(context, gutterWidget)
    Runtime.exitScope(context)
  }
}
