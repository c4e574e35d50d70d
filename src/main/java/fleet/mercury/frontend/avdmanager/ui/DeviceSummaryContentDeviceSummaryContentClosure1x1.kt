/*
 * Returns a column composable that lays out device details as titled key/value sections: a
 * "Summary" section, then a "Properties" section only when a property map is supplied.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import fleet.mercury.protocol.AndroidDeviceSummary


/**
 * Summary rows keep insertion order, and density gets a " dpi" suffix. "Size on Disk" is appended
 * last only when sizeOnDisk is non-null. An empty properties map still produces a section with no
 * rows.
 */
internal fun DeviceSummaryContentDeviceSummaryContentClosure1x1(summary: AndroidDeviceSummary, properties: Map<String, String>?): @Composable ColumnScope.() -> Unit = {
        val column = this
        val summaryItems = mutableListOf<Pair<String, String>>("API Level" to summary.apiLevel,
            "Resolution (px)" to summary.resolutionPx.toString(),
            "Resolution (dp)" to summary.resolutionDp.toString(),
            "Density" to summary.densityDpi.toString() + " dpi",
            "ABI List" to summary.abiList)
        summary.sizeOnDisk?.let { size ->
            summaryItems.add("Size on Disk" to size)
        }
        column.Section("Summary", summaryItems, Modifier.fillMaxWidth())
        if (properties != null) {
            // The sort ignores case, so keys "abi" and "Brand" list as abi, Brand; keys that
            // differ only in case collapse to one entry.
            column.Section("Properties",
                properties.toSortedMap(String.CASE_INSENSITIVE_ORDER)
                    .toList(),
                Modifier.fillMaxWidth())
        }
}
