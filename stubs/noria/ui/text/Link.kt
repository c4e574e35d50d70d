// Stand-in for noria's links: a text in the link colour that runs a handler on click.
package noria.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.host.outlined
import noria.NoriaContext
import noria.ui.events.HandlerScope
import noria.ui.events.LocalActionContext

@Composable
fun NoriaContext.Link(text: String, modifier: Modifier = Modifier, onClick: HandlerScope.() -> Unit) {
  val actionContext = LocalActionContext.current
  BasicText(text, modifier.outlined("[$text]").clickable { HandlerScope(actionContext).onClick() },
            style = TextStyle(color = theme[ThemeKeys.linkTextDefault], fontSize = 13.sp))
}
