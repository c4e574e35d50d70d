/*
 * Returns row content that puts a virtual-phone icon beside a column describing an AvdDefinition.
 * The column shows the display name first, then size, resolution and density in the secondary text
 * color. A "Play Store" line appears right after the name only when definition.playStore is true.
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
import fleet.mercury.protocol.avdmanager.AvdDefinition

internal fun ConfigurationStepSummaryClosure1x2(definition: AvdDefinition): @Composable RowScope.() -> Unit = {
    Icon(IconKeys.SimulationTypes.phoneVirtual)

    Column {
      UiText(definition.displayName)

      if (definition.playStore) {
        UiText("Play Store", theme[ThemeKeys.textSecondary])
      }

      UiText(definition.size, theme[ThemeKeys.textSecondary])

      UiText(definition.resolution, theme[ThemeKeys.textSecondary])

      UiText(definition.density, theme[ThemeKeys.textSecondary])
    }
}
