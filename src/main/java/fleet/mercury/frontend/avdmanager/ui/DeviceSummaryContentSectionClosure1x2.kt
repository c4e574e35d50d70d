package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext
import noria.impl.Runtime

internal class DeviceSummaryContentSectionClosure1x2(private val key: String, private val value: String) : (NoriaContext) -> Unit {
    override fun invoke(avdListItem: NoriaContext) {
        Runtime.enterScope(avdListItem, 34)
        avdListItem.Row(Modifier.fillMaxWidth(),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
            content = Runtime.closure(arrayOf<Any?>(key, value), { row: RowScope ->
                Runtime.enterScope(row, 32)
                row.UiText(key, row.theme[ThemeKeys.listItemTextDefault])
                Runtime.exitScope(row)
                Runtime.enterScope(row, 33)
                row.UiText(value, row.theme[ThemeKeys.listItemTextDefault], modifier = Modifier.alpha(0.7f))
                Runtime.exitScope(row)
            }))
        Runtime.exitScope(avdListItem)
    }
}
