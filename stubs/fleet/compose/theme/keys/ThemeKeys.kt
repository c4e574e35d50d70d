// Stand-in for Fleet's theme keys: the colours of the light theme.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import noria.model.ThemeKey

object ThemeKeys {
  val bannerBorderWarning = ThemeKey<Color>("banner.border.warning")
  val bannerBackgroundWarning = ThemeKey<Color>("banner.background.warning")
  val bannerBorderPositive = ThemeKey<Color>("banner.border.positive")
  val bannerBackgroundPositive = ThemeKey<Color>("banner.background.positive")
  val problemsWidgetCheckmarkBackground = ThemeKey<Color>("problemsWidget.checkmark.background")
  val problemsWidgetCheckmarkForeground = ThemeKey<Color>("problemsWidget.checkmark.foreground")
  val linkTextDefault = ThemeKey<Color>("link.text.default")

  val colors = mapOf(
    bannerBorderWarning to Color(0xFFE5C07B), bannerBackgroundWarning to Color(0xFFFFF6DD),
    bannerBorderPositive to Color(0xFF9CCC9C), bannerBackgroundPositive to Color(0xFFEAF7EA),
    problemsWidgetCheckmarkBackground to Color(0xFF3C9A4B), problemsWidgetCheckmarkForeground to Color.White,
    linkTextDefault to Color(0xFF2F65CA),
  )
}
