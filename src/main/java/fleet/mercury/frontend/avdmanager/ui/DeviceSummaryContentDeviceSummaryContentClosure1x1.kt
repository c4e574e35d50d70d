package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

import fleet.mercury.protocol.AndroidDeviceSummary

import noria.impl.Runtime

internal class DeviceSummaryContentDeviceSummaryContentClosure1x1(private val summary: AndroidDeviceSummary, private val properties: Map<String, String>?) : (ColumnScope) -> Unit {
    override fun invoke(column: ColumnScope) {
        val summaryItems = mutableListOf<Pair<String, String>>("API Level" to summary.apiLevel,
            "Resolution (px)" to summary.resolutionPx.toString(),
            "Resolution (dp)" to summary.resolutionDp.toString(),
            "Density" to summary.densityDpi.toString() + " dpi",
            "ABI List" to summary.abiList)
        summary.sizeOnDisk?.let { size ->
            summaryItems.add("Size on Disk" to size)
        }
        Runtime.enterScope(column, 20)
        column.Section("Summary", summaryItems, Modifier.fillMaxWidth())
        Runtime.exitScope(column)
        val it = properties
        if (it != null) {
            Runtime.enterScope(column, 21)
            column.Section("Properties",
                it.toSortedMap(String.CASE_INSENSITIVE_ORDER)
                    .toList(),
                Modifier.fillMaxWidth())
            Runtime.exitScope(column)
        }
    }
}
