// Stand-in for Fleet's text component: a Compose BasicText in the theme's text colour.
package fleet.compose.theme.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.host.outlined
import noria.NoriaContext
import noria.model.ThemeKey

@Composable
fun NoriaContext.UiText(text: String, modifier: Modifier = Modifier) {
  BasicText(text, modifier.outlined(text), style = TextStyle(color = theme.text, fontSize = 13.sp))
}

@Composable
fun NoriaContext.UiText(text: String, color: Color, style: ThemeKey<TextStyle> = TextStyleKeys.default, modifier: Modifier = Modifier) {
  BasicText(text, modifier.outlined(text), style = theme[style].copy(color = color))
}

@Composable
fun NoriaContext.UiText(text: String, modifier: Modifier = Modifier, paragraphStyle: NoriaParagraphStyle) {
  BasicText(text, modifier.outlined(text), style = TextStyle(color = theme.text, fontSize = 13.sp), softWrap = paragraphStyle.softWrap)
}
