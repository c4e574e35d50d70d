/*
 * Pairs each banner kind with theme keys for its icon, border and fill, and says whether it
 * animates.
 */
package fleet.mercury.frontend.compose

import androidx.compose.ui.graphics.Color

import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.icons.IconKeys

import noria.model.ThemeKey

internal enum class BannerType(
  val iconKey: ThemeKey<String>,
  val border: ThemeKey<Color>,
  val fill: ThemeKey<Color>,
  val animated: Boolean,
) {
  /**
   * This is the only animated entry; its colours match Warning, so the two differ in icon and
   * animation only.
   */
  Progress(IconKeys.progress, ThemeKeys.bannerBorderWarning, ThemeKeys.bannerBackgroundWarning, animated = true),
  Warning(IconKeys.warning, ThemeKeys.bannerBorderWarning, ThemeKeys.bannerBackgroundWarning, animated = false),
  Success(IconKeys.noProblemsFound, ThemeKeys.bannerBorderPositive, ThemeKeys.bannerBackgroundPositive, animated = false)
}
