// Stand-in for Fleet's theme: a light theme; the UI stand-ins draw with its colours.
package fleet.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.model.ThemeKey

class Theme(val isLight: Boolean) {
  val background = Color.White
  val text = Color(0xFF202020)
  val border = Color(0xFFB0B0B0)
  val control = Color(0xFFEDEDED)
  val popup = Color(0xFFF7F7F7)

  operator fun get(key: ThemeKey<Color>): Color = ThemeKeys.colors[key] ?: text
}

val LocalTheme = staticCompositionLocalOf { Theme(isLight = true) }

val NoriaContext.theme: Theme
  @Composable get() = LocalTheme.current
