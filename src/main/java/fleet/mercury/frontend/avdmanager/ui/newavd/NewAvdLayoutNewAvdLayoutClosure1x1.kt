/*
 * Builds a column body that renders a heading and then every selection item through the
 * caller-supplied renderer. The heading sits in an AvdListItem as bold header3 text in the theme's
 * secondary text color.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.frontend.avdmanager.ui.AvdListItem
import noria.NoriaContext

internal fun <T> NewAvdLayoutNewAvdLayoutClosure1x1(
  selectionHeading: String,
  selectionItems: List<T>,
  selectionRenderer: @Composable NoriaContext.(T, Modifier) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    val column = this
    // Heading row above the selectable items
    column.AvdListItem {
      val header3Bold = TextStyleKeys.header3Bold
      val textColor = getTheme(this).get(ThemeKeys.textSecondary)
      UiText(selectionHeading, textColor, header3Bold)
    }
    for (item in selectionItems) {
      // Items render in list order, each with a full-width modifier; an empty list leaves only the
      // heading.
      selectionRenderer(column, item, Modifier.fillMaxWidth())
    }
}
