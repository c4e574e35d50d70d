// Stand-in for Fleet's icons: an icon key drawn as a glyph.
package fleet.compose.theme.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import fleet.compose.theme.theme
import noria.NoriaContext
import noria.model.ThemeKey

private val glyphs = mapOf("stop" to "■", "run" to "▶", "chevronDown" to "▼", "chevronRight" to "›", "phoneVirtual" to "▯", "search" to "⌕", "mercury/runAndroid" to "◆",
                           "warning" to "⚠", "progress" to "◌", "noProblemsFound" to "✓", "moreVertical" to "⋮",
                           "mercury/composePreviewRun" to "▶")

@Composable
fun NoriaContext.Icon(icon: ThemeKey<String>, modifier: Modifier = Modifier) {
  BasicText(glyphs[icon.id] ?: icon.id, modifier, style = TextStyle(color = theme.text, fontSize = 13.sp))
}

/** The icon in the colours of [palette] (its "icon" colour), turned by [rotation] degrees. */
@Composable
fun NoriaContext.Icon(key: ThemeKey<String>, modifier: Modifier = Modifier, palette: Map<String, Color>?, rotation: Float = 0f) {
  BasicText(glyphs[key.id] ?: key.id, modifier.rotate(rotation), style = TextStyle(color = palette?.get("icon") ?: theme.text, fontSize = 13.sp))
}

@Composable
fun NoriaContext.Icon(key: ThemeKey<String>, size: DpSize) = Icon(key, Modifier.size(size))
