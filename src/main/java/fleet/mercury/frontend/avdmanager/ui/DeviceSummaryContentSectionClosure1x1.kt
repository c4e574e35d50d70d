/*
 * Supplies a section's header content: the header text in the secondary list-text color with the
 * medium text style.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.runtime.Composable

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext

internal fun DeviceSummaryContentSectionClosure1x1(header: String): @Composable NoriaContext.() -> Unit = {
        UiText(header, theme[ThemeKeys.listItemTextSecondary], TextStyleKeys.medium)
}
