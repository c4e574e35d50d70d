/*
 * Builds one key/value row spanning the full width, with both texts vertically centered. Key and
 * value share the default list-text color, and the value is drawn at 70% opacity so it reads as
 * secondary.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext

/**
 * With SpaceBetween and exactly two children, the key sits at the start, the value at the end, and
 * any spare width falls between them.
 */
internal fun DeviceSummaryContentSectionClosure1x2(key: String, value: String): @Composable NoriaContext.() -> Unit = {
        Row(Modifier.fillMaxWidth(),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
            content = { val row: RowScope = this
                row.UiText(key, row.theme[ThemeKeys.listItemTextDefault])
                row.UiText(value, row.theme[ThemeKeys.listItemTextDefault], modifier = Modifier.alpha(0.7f))
            })
}
