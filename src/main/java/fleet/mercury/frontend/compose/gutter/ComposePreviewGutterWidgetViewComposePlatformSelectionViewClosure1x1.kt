/*
 * Builds the body of a composable menu with one action item per running platform, each labelled
 * from the platform's label and icon. Selecting an item passes that platform to onClick.
 */
package fleet.mercury.frontend.compose.gutter

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.BasicMenu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.buildMenu
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform

internal fun ComposePreviewGutterWidgetViewComposePlatformSelectionViewClosure1x1(
  elements: List<ComposePreviewRunningPlatform>,
  onClick: (ComposePreviewRunningPlatform) -> Unit,
): @Composable ColumnScope.() -> Unit = {
      BasicMenu(
        buildMenu(elements.map { element ->
          MenuItem.Action("${element.label()} Preview          ", iconKey = element.iconKey()) {
            // Each item's lambda captures its own element, so the callback always receives the
            // platform that was clicked.
            onClick(element)
          }
        }),
        Modifier,
      )
}
