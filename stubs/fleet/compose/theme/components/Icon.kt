// Stand-in for Fleet's icons: an icon key drawn as a glyph.
package fleet.compose.theme.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import fleet.compose.theme.theme
import noria.NoriaContext
import noria.model.ThemeKey

private val glyphs = mapOf("stop" to "■", "run" to "▶", "chevronDown" to "▼", "chevronRight" to "›", "phoneVirtual" to "▯", "search" to "⌕", "mercury/runAndroid" to "◆")

@Composable
fun NoriaContext.Icon(icon: ThemeKey<String>, modifier: Modifier = Modifier) {
  BasicText(glyphs[icon.id] ?: icon.id, modifier, style = TextStyle(color = theme.text, fontSize = 13.sp))
}
