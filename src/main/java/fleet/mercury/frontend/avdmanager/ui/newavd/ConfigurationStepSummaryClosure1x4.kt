package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.mercury.protocol.avdmanager.AvdSystemImage

internal class ConfigurationStepSummaryClosure1x4(private val systemImage: AvdSystemImage) : (RowScope) -> Unit {
  override fun invoke(rowScope: RowScope) {
    with(rowScope) {
      Icon(IconKeys.Plugins.Mercury.runAndroid)

      Column {
        UiText(systemImage.releaseName)

        UiText(systemImage.apiLevel, theme[ThemeKeys.textSecondary])

        UiText(systemImage.abiList, theme[ThemeKeys.textSecondary])

        UiText(systemImage.target, theme[ThemeKeys.textSecondary])
      }
    }
  }
}
