/*
 * Lays out a device summary as a single vertically scrolling column, with a scaled outline of the
 * screen at the top and spaced sections built from the summary and the optional property map below
 * it. The outline's left column puts the height label at the bottom of a box drawn at the scaled
 * height, with a separator on its end edge. A helper closure fills the column to its right using
 * the same scaled size. Section renders a header row followed by one AvdListItem row per key/value
 * pair.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.Edge
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.mercury.protocol.AndroidDeviceSummary
import fleet.mercury.protocol.Resolution
import fleet.util.enumSetOf

import noria.NoriaContext

@Composable
fun NoriaContext.DeviceSummaryContent(summary: AndroidDeviceSummary, properties: Map<String, String>?, modifier: Modifier = Modifier) {
    // The scroll state is remembered so the scroll position survives recomposition, and it is
    // attached to the outer column, so the outline and the sections scroll together.
    val scrollState = rememberScrollState()
    // The ColumnScope receiver is kept in a local because the outline's horizontal centering uses
    // align, which is only available inside that scope.
    Column(modifier = modifier.verticalScroll(scrollState), content = { val column: ColumnScope = this
        DeviceOutline(resolutionDp = summary.resolutionDp, modifier = with(column) { Modifier.align(Alignment.CenterHorizontally) })
        Column(verticalArrangement = Arrangement.spacedBy(24.dp), content = DeviceSummaryContentDeviceSummaryContentClosure1x1(summary, properties))
    })
}

@Composable
private fun NoriaContext.DeviceOutline(resolutionDp: Resolution, modifier: Modifier = Modifier) {
    // Scaling by 0.25 turns a 400×800 dp resolution into a 100×200 dp outline.
    val size = toScaledSize(resolutionDp, 0.25f)
    // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height. This gives the
    // fillMaxHeight label column a definite height, so Arrangement.Bottom can push the height
    // label down to the bottom.
    Row(modifier = modifier.height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(8.dp), content = {
        Column(verticalArrangement = Arrangement.Bottom, modifier = Modifier.fillMaxHeight(), content = { val column: ColumnScope = this
            val modifier = Modifier.height(size.height).surface(1.dp, column.theme[ThemeKeys.separatorDefault], enumSetOf(Edge.End)).padding(horizontal = 8.dp)
            Box(modifier = modifier, content = { val box: BoxScope = this; box.UiText("${resolutionDp.height}dp", box.theme[ThemeKeys.listItemTextSecondary], modifier = with(box) { Modifier.align(Alignment.Center) }) })
        })
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), content = DeviceSummaryContentDeviceOutlineClosure1x2(size, resolutionDp))
    })
}

/**
 * With an empty items list, only the header row is drawn.
 */
@Composable
internal fun NoriaContext.Section(header: String, items: List<Pair<String, String>>, modifier: Modifier = Modifier) {
    Column(modifier = modifier, content = { val column: ColumnScope = this
        column.AvdListItem(content = DeviceSummaryContentSectionClosure1x1(header))
        for ((key, value) in items) {
            // Pairs are shown in list order, and duplicate keys each get their own full-width row.
            column.AvdListItem(modifier = Modifier.fillMaxWidth(), content = DeviceSummaryContentSectionClosure1x2(key, value))
        }
    })
}

/**
 * Both axes are multiplied by the same factor, so the aspect ratio of the resolution is preserved.
 */
private fun toScaledSize(resolution: Resolution, scale: Float): DpSize {
    // The raw width and height numbers are read directly as dp before scaling, so no density
    // conversion happens here.
    return DpSize(resolution.width.dp, resolution.height.dp) * scale
}
