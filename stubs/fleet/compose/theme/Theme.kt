// Stand-in for Fleet's theme: a light theme; the UI stand-ins draw with its colours.
package fleet.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import noria.NoriaContext
import noria.model.ThemeKey

class Theme(val isLight: Boolean) {
  val background = Color.White
  val text = Color(0xFF202020)
  val border = Color(0xFFB0B0B0)
  val control = Color(0xFFEDEDED)
  val popup = Color(0xFFF7F7F7)

  /** The values of the theme keys (`fleet.compose.theme.keys`). */
  private val values: Map<String, Any> = mapOf(
    "separatorDefault" to border, "listItemTextDefault" to text, "listItemTextSecondary" to Color(0xFF6F737A),
    "listItemBackgroundFocused" to Color(0xFFD4E2FF), "listItemBackgroundHovered" to control,
    "listItemBackgroundSelected" to Color(0xFFE3E8F2), "textSecondary" to Color(0xFF6F737A),
    "linkTextDefault" to Color(0xFF2F65CA), "tabSelectedText" to text, "tabText" to Color(0xFF6F737A),
    "tabSelectedFill" to Color(0xFFDFE1E5), "search" to "search",
    "default" to TextStyle(color = text, fontSize = 13.sp),
    "defaultSemiBold" to TextStyle(color = text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
    "medium" to TextStyle(color = text, fontSize = 13.sp, fontWeight = FontWeight.Medium),
    "header3Bold" to TextStyle(color = text, fontSize = 15.sp, fontWeight = FontWeight.Bold),
    "banner.border.warning" to Color(0xFFE5C07B), "banner.background.warning" to Color(0xFFFFF6DD),
    "banner.border.positive" to Color(0xFF9CCC9C), "banner.background.positive" to Color(0xFFEAF7EA),
    "problemsWidget.checkmark.background" to Color(0xFF3C9A4B), "problemsWidget.checkmark.foreground" to Color.White,
  )

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: ThemeKey<T>): T = values.getValue(key.id) as T
}

val LocalTheme = staticCompositionLocalOf { Theme(isLight = true) }

val NoriaContext.theme: Theme
  @Composable get() = LocalTheme.current

@Composable
fun getTheme(context: NoriaContext? = null): Theme = LocalTheme.current

