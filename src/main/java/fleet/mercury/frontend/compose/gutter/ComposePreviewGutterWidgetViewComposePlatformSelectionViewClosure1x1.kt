package fleet.mercury.frontend.compose.gutter

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.BasicMenu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.buildMenu
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import noria.NoriaContext

internal class ComposePreviewGutterWidgetViewComposePlatformSelectionViewClosure1x1(
  val elements: List<ComposePreviewRunningPlatform>,
  val onClick: (ComposePreviewRunningPlatform) -> Unit,
) : Function1<ColumnScope, Unit> {
  override fun invoke(column: ColumnScope) {
    with(column as NoriaContext) {
      BasicMenu(
        buildMenu(elements.map { element ->
          MenuItem.Action("${label(element)} Preview          ", iconKey = iconKey(element)) {
            onClick(element)
          }
        }),
        Modifier,
      )
    }
  }
}
