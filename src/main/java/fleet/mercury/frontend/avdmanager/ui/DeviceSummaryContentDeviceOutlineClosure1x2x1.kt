/*
 * Builds box-scoped content that shows the device's width in dp, such as "411dp" for a width of
 * 411, centered in its box in the theme's secondary list-item text color.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.mercury.protocol.Resolution

/**
 * Returns a lambda rather than drawing directly, because Modifier.align needs the BoxScope
 * receiver, which exists only once a Box runs this lambda as its content.
 */
internal fun DeviceSummaryContentDeviceOutlineClosure1x2x1(resolutionDp: Resolution): @Composable BoxScope.() -> Unit = {
        val box = this
        val text = "${resolutionDp.width}dp"
        val modifier = with(box) { Modifier.align(Alignment.Center) }
        val color = box.theme[ThemeKeys.listItemTextSecondary]
        box.UiText(text, color, modifier = modifier)
}
