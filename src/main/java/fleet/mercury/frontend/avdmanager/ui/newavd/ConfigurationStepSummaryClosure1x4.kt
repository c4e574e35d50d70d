/*
 * Returns row content that puts the run-Android icon beside a column summarizing an
 * AvdSystemImage. The release name comes first in the default color, then API level, ABI list and
 * target in the secondary text color, in that fixed order.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys
import fleet.mercury.protocol.avdmanager.AvdSystemImage

internal fun ConfigurationStepSummaryClosure1x4(systemImage: AvdSystemImage): @Composable RowScope.() -> Unit = {
    Icon(IconKeys.Plugins.Mercury.runAndroid)

    Column {
      UiText(systemImage.releaseName)

      UiText(systemImage.apiLevel, theme[ThemeKeys.textSecondary])

      UiText(systemImage.abiList, theme[ThemeKeys.textSecondary])

      UiText(systemImage.target, theme[ThemeKeys.textSecondary])
    }
}
