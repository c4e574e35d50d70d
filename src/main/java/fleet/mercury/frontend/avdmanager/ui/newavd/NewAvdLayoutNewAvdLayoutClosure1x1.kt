package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.frontend.avdmanager.ui.AvdListItem
import noria.NoriaContext

internal class NewAvdLayoutNewAvdLayoutClosure1x1(
  private val selectionHeading: String,
  private val selectionItems: List<Any?>,
  private val selectionRenderer: ColumnScope.(Any?, Modifier) -> Unit,
) : (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    noria.impl.Runtime.enterScope(column as NoriaContext, 134)
    val context = column as NoriaContext
    // Heading row above the selectable items
    AvdListItem(context) {
      val header3Bold = TextStyleKeys.header3Bold
      val textColor = getTheme(this).get(ThemeKeys.textSecondary) as Color
      noria.impl.Runtime.enterScope(this, 133)
      UiText(this, selectionHeading, textColor, header3Bold)
      noria.impl.Runtime.exitScope(this)
    }
    noria.impl.Runtime.exitScope(column as NoriaContext)
    for (item in selectionItems) {
      selectionRenderer(column, item, Modifier.fillMaxWidth())
    }
  }

}
