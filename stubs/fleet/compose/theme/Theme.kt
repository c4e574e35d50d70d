// Stand-in for Fleet's theme: a dark theme, as Fleet's default is (the New AVD wizard's own dark panel assumes one);
// the UI stand-ins draw with its colours.
package fleet.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import noria.NoriaContext
import noria.model.ThemeKey

/**
 * isLight is ignored in this stub, so the colours are the dark ones either way, unlike Fleet,
 * which also has a light theme.
 */
class Theme(val isLight: Boolean) {
  val background = Color(0xFF17181B)
  val text = Color(0xFFDFE1E5)
  val border = Color(0xFF5A5D63)
  val control = Color(0xFF303238)
  val popup = Color(0xFF2B2D31)

  /** The values of the theme keys (`fleet.compose.theme.keys`). */
  private val values: Map<String, Any> = mapOf(
    "separatorDefault" to border, "listItemTextDefault" to text, "listItemTextSecondary" to Color(0xFF8F949C),
    "listItemBackgroundFocused" to Color(0xFF2E4573), "listItemBackgroundHovered" to control,
    "listItemBackgroundSelected" to Color(0xFF2A3242), "textSecondary" to Color(0xFF8F949C),
    "linkTextDefault" to Color(0xFF6FA0F6), "tabSelectedText" to text, "tabText" to Color(0xFF8F949C),
    "tabSelectedFill" to Color(0xFF3A3D43), "search" to "search",
    "default" to TextStyle(color = text, fontSize = 13.sp),
    "defaultSemiBold" to TextStyle(color = text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
    "medium" to TextStyle(color = text, fontSize = 13.sp, fontWeight = FontWeight.Medium),
    "header3Bold" to TextStyle(color = text, fontSize = 15.sp, fontWeight = FontWeight.Bold),
    "banner.border.warning" to Color(0xFF9A7A2E), "banner.background.warning" to Color(0xFF3A301A),
    "banner.border.positive" to Color(0xFF3E8A4A), "banner.background.positive" to Color(0xFF1C3322),
    "problemsWidget.checkmark.background" to Color(0xFF3C9A4B), "problemsWidget.checkmark.foreground" to Color.White,
  )

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: ThemeKey<T>): T = values.getValue(key.id) as T
}

val LocalTheme = staticCompositionLocalOf { Theme(isLight = false) }

val NoriaContext.theme: Theme
  @Composable get() = LocalTheme.current

@Composable
fun getTheme(context: NoriaContext? = null): Theme = LocalTheme.current

