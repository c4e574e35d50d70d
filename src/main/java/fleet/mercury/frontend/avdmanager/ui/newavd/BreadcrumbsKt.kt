/*
 * Draws a horizontal row of clickable text labels, one per item, with a chevron between
 * neighbours. An item is highlighted when it equals `selected`, and is then shown semi-bold on a
 * rounded fill. Clicking a label only reports that item through `onItemClick`, so the caller must
 * pass a new `selected` to move the highlight.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys

import noria.NoriaContext

@Composable
fun <T> NoriaContext.Breadcrumbs(
    items: List<T>,
    selected: T,
    onItemClick: (T) -> Unit,
    modifier: Modifier = Modifier,
    displayText: (T) -> String = { it.toString() },
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            items.forEachIndexed { index, item ->
                val isSelected = item == selected

                // Selection is tested with ==, so items equal to `selected` are all highlighted,
                // and if none matches, no label is.
                this.UiText(
                    text = displayText(item),
                    color = if (isSelected) theme[ThemeKeys.tabSelectedText] else theme[ThemeKeys.tabText],
                    style = if (isSelected) TextStyleKeys.defaultSemiBold else TextStyleKeys.default,
                    modifier = Modifier
                        .then(
                            if (isSelected) {
                                // The clip comes before the background so that the fill takes the
                                // rounded 8 dp shape. The padding comes after it, so the fill also
                                // covers the padding.
                                Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(theme[ThemeKeys.tabSelectedFill])
                            } else {
                                // Unselected labels get the same padding, so their text sits inset
                                // like the selected one.
                                Modifier
                            }
                        )
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                        .clickable(onClick = { onItemClick(item) })
                )

                // Separator between consecutive items
                if (index != items.lastIndex) {
                    // For items [A, B, C], lastIndex is 2, so chevrons follow A and B only. An
                    // empty list draws nothing.
                    this.Icon(icon = IconKeys.chevronRight)
                }
            }
        }
    )
}
