/*
 * Builds the column content for one definition row. The display name comes first, then size,
 * resolution and density joined by commas in the secondary text colour.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.mercury.protocol.avdmanager.AvdDefinition

internal fun HardwareStepDefinitionListItemClosure1x1(definition: AvdDefinition): @Composable ColumnScope.() -> Unit = {
    UiText(definition.displayName)
    UiText("${definition.size}, ${definition.resolution}, ${definition.density}", theme[ThemeKeys.textSecondary])
}
