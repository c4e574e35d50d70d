// Stand-in for Fleet's theme: a light theme; the UI stand-ins draw with its colours.
package fleet.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import noria.NoriaContext

class Theme(val isLight: Boolean) {
  val background = Color.White
  val text = Color(0xFF202020)
  val border = Color(0xFFB0B0B0)
  val control = Color(0xFFEDEDED)
  val popup = Color(0xFFF7F7F7)
}

val LocalTheme = staticCompositionLocalOf { Theme(isLight = true) }

val NoriaContext.theme: Theme
  @Composable get() = LocalTheme.current
