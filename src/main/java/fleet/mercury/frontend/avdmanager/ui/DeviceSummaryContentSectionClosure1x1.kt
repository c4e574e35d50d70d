package fleet.mercury.frontend.avdmanager.ui

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext
import noria.impl.Runtime

internal class DeviceSummaryContentSectionClosure1x1(private val header: String) : (NoriaContext) -> Unit {
    override fun invoke(avdListItem: NoriaContext) {
        Runtime.enterScope(avdListItem, 30)
        avdListItem.UiText(header, avdListItem.theme[ThemeKeys.listItemTextSecondary], TextStyleKeys.medium)
        Runtime.exitScope(avdListItem)
    }
}
