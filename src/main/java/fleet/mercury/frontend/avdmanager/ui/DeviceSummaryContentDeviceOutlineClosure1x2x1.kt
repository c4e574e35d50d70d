package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.mercury.protocol.Resolution

internal class DeviceSummaryContentDeviceOutlineClosure1x2x1(private val resolutionDp: Resolution) : (BoxScope) -> Unit {
    override fun invoke(box: BoxScope) {
        val text = "".plus(resolutionDp.width).plus("dp")
        val modifier = with(box) { Modifier.align(Alignment.Center) }
        val color = box.theme[ThemeKeys.listItemTextSecondary]
        UiText(box, text, color, modifier = modifier)
    }
}
