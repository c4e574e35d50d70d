// Stand-in for Fleet's text component: a Compose BasicText in the theme's text colour.
package fleet.compose.theme.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.host.outlined
import noria.NoriaContext

@Composable
fun NoriaContext.UiText(text: String, modifier: Modifier = Modifier) {
  BasicText(text, modifier.outlined(text), style = TextStyle(color = theme.text, fontSize = 13.sp))
}

@Composable
fun NoriaContext.UiText(text: String, modifier: Modifier = Modifier, paragraphStyle: NoriaParagraphStyle) {
  BasicText(text, modifier.outlined(text), style = TextStyle(color = theme.text, fontSize = 13.sp), softWrap = paragraphStyle.softWrap)
}
