// Stand-in for Fleet's menus: a column of items, each running its command on click; a checkable item shows a box.
package fleet.compose.theme.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.compose.theme.theme
import fleet.host.outlined
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.ui.components.LocalPopupClose
import noria.ui.events.LocalActionContext

sealed class MenuItem {
  /** An item; with [checked] set it is a checkbox, which leaves the menu open when clicked. */
  class Action(
    val name: String, val checked: Boolean? = null, val shortcut: String? = null, val iconKey: ThemeKey<String>? = null,
    val command: (ActionContext) -> Unit,
  ) : MenuItem()
}

fun buildMenu(items: List<MenuItem>): List<MenuItem> = items

@Composable
fun NoriaContext.BasicMenu(items: List<MenuItem>, modifier: Modifier) = Menu(items, modifier)

@Composable
fun NoriaContext.Menu(items: List<MenuItem>, modifier: Modifier = Modifier) {
  val actionContext = LocalActionContext.current
  val close = LocalPopupClose.current
  Column(modifier.width(IntrinsicSize.Max).verticalScroll(rememberScrollState())) {
    for (item in items) {
      if (item !is MenuItem.Action) continue
      val text = when (item.checked) { null -> item.name; true -> "☑ ${item.name}"; false -> "☐ ${item.name}" } +
                 item.shortcut?.let { "  $it" }.orEmpty()
      BasicText(text, Modifier.outlined("[$text]").fillMaxWidth().clickable {
        item.command(actionContext)
        if (item.checked == null) close()
      }.padding(horizontal = 10.dp, vertical = 4.dp), style = TextStyle(color = theme.text, fontSize = 13.sp))
    }
  }
}
