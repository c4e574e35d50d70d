// Stand-in for Fleet's theme keys: the named colours, text styles and icons of the theme that the views use.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import noria.model.ThemeKey

object ThemeKeys {
  val separatorDefault = ThemeKey<Color>("separatorDefault")
  val listItemTextDefault = ThemeKey<Color>("listItemTextDefault")
  val listItemTextSecondary = ThemeKey<Color>("listItemTextSecondary")
  val listItemBackgroundFocused = ThemeKey<Color>("listItemBackgroundFocused")
  val listItemBackgroundHovered = ThemeKey<Color>("listItemBackgroundHovered")
  val listItemBackgroundSelected = ThemeKey<Color>("listItemBackgroundSelected")
  val textSecondary = ThemeKey<Color>("textSecondary")
  val linkTextDefault = ThemeKey<Color>("linkTextDefault")
  val tabSelectedText = ThemeKey<Color>("tabSelectedText")
  val tabText = ThemeKey<Color>("tabText")
  val tabSelectedFill = ThemeKey<Color>("tabSelectedFill")
  val searchIcon = ThemeKey<String>("search")
  val bannerBorderWarning = ThemeKey<Color>("banner.border.warning")
  val bannerBackgroundWarning = ThemeKey<Color>("banner.background.warning")
  val bannerBorderPositive = ThemeKey<Color>("banner.border.positive")
  val bannerBackgroundPositive = ThemeKey<Color>("banner.background.positive")
  val problemsWidgetCheckmarkBackground = ThemeKey<Color>("problemsWidget.checkmark.background")
  val problemsWidgetCheckmarkForeground = ThemeKey<Color>("problemsWidget.checkmark.foreground")
}

object TextStyleKeys {
  val default = ThemeKey<TextStyle>("default")
  val defaultSemiBold = ThemeKey<TextStyle>("defaultSemiBold")
  val medium = ThemeKey<TextStyle>("medium")
  val header3Bold = ThemeKey<TextStyle>("header3Bold")
}
