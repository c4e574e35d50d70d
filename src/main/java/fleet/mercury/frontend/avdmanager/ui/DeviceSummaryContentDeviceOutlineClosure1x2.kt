/*
 * Builds a column-scoped composable lambda that draws a device outline in two stacked boxes. The
 * first box is a header with a 1dp bottom separator and 8dp vertical padding. Its content comes
 * from the builder given resolutionDp. The second box has a 4dp rounded border. Both colors come
 * from the enclosing column's theme when the lambda is composed.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.Edge
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.mercury.protocol.Resolution
import fleet.util.enumSetOf

/**
 * Both boxes take outlineSize.width, so the header lines up with the outline. For example, an
 * outlineSize of 120x240 dp gives a 120dp-wide header above a 120x240 bordered box.
 */
internal fun DeviceSummaryContentDeviceOutlineClosure1x2(outlineSize: DpSize, resolutionDp: Resolution):
    @Composable ColumnScope.() -> Unit = {
        val column = this
        // Resolution label above the outline, separated by a bottom border
        Box(Modifier.width(outlineSize.width)
            .surface(width = 1.dp,
                color = column.theme[ThemeKeys.separatorDefault],
                borders = enumSetOf(Edge.Bottom)).padding(vertical = 8.dp),
            content = DeviceSummaryContentDeviceOutlineClosure1x2x1(resolutionDp))
        Box(Modifier.size(outlineSize)
            .border(4.dp, column.theme[ThemeKeys.listItemTextDefault], RoundedCornerShape(8.dp)))
}
