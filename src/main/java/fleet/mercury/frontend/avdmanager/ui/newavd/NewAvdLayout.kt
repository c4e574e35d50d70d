/*
 * Composable building blocks for a two-pane step screen. They provide a weighted row with a
 * selection column beside a content pane, a scrolling noria list, a Previous/Next button row, and
 * a list item whose background shows selection or hover. In SelectableListItem, one
 * MutableInteractionSource feeds both the hoverable modifier and a LaunchedEffect collector that
 * fills a state list, and recomposition reads that list to pick the background.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import fleet.compose.theme.theme
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.keys.ThemeKeys
import noria.state
import noria.NoriaContext
import noria.ui.components.ScrollBarVisibility
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.components.list.ListViewLayoutStrategy
import noria.ui.components.list.ListViewOptions
import noria.ui.events.HandlerScope

/**
 * Render a layout with a column for selecting options at the side and content at the right.
 *
 * [selectionItems] The options to display within the selection column.
 * [selectionRenderer] The body for the selection items.
 * [content] The body for the main content.
 */
@Composable
fun <T> NoriaContext.NewAvdLayout(
  selectionHeading: String,
  selectionItems: List<T>,
  modifier: Modifier = Modifier,
  selectionRenderer: @Composable NoriaContext.(item: T, modifier: Modifier) -> Unit,
  content: @Composable NoriaContext.(modifier: Modifier) -> Unit,
) {
  // The 0.3 and 0.7 weights split the width left after the 32dp gap: a 1032dp row gives the column
  // 300dp and the content 700dp.
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(32.dp),
  ) {
    Column(
      modifier = Modifier.weight(0.3f),
      content = NewAvdLayoutNewAvdLayoutClosure1x1(
        selectionHeading,
        selectionItems,
        selectionRenderer,
      ),
    )
    // The content lambda must apply this weighted modifier itself, or it will not take its 70%
    // share.
    content(Modifier.weight(0.7f))
  }
}

@Composable
fun <T> NoriaContext.NewAvdLazyColumn(
  items: List<T>,
  modifier: Modifier = Modifier,
  content: @Composable NoriaContext.(item: T) -> Unit,
) {
  // The scroll state comes from noria's state call and is handed to listView along with the model.
  val scrollState = state(NewAvdLayoutNewAvdLazyColumnScrollStateClosure)
  // The row lambda ignores its second parameter and renders each item through content, and the
  // scroll bar appears only while scrolling.
  val model = listModel(items, options = ListViewOptions(
    scrollBarVisibility = ScrollBarVisibility.SHOW_ON_SCROLL,
    layoutStrategy = ListViewLayoutStrategy.EagerHeightKeyApproximation(true)
  )) { item, _ ->
    content(item)
  }
  listView(model, modifier, scrollState)
}

@Composable
fun NoriaContext.ControlButtons(
  previousEnabled: Boolean,
  nextEnabled: Boolean,
  modifier: Modifier = Modifier,
  onPrevious: HandlerScope.() -> Unit,
  onNext: HandlerScope.() -> Unit,
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    // Both buttons are always composed, and the flags only toggle whether they are enabled.
    Button(text = "Previous", enabled = previousEnabled, onClick = onPrevious)
    PrimaryButton(text = "Next", enabled = nextEnabled, onClick = onNext)
  }
}

@Composable
fun NoriaContext.SelectableListItem(
  selected: Boolean,
  modifier: Modifier = Modifier,
  content: @Composable NoriaContext.() -> Unit,
) {
  // remember keeps the source and the list across recompositions. A fresh source each time would
  // restart the LaunchedEffect keyed on it.
  val interactionSource = remember { MutableInteractionSource() }
  val interactions = remember { mutableStateListOf<Interaction>() }

  // Because the effect is keyed on the source, collection starts once and is cancelled when the
  // item leaves composition.
  LaunchedEffect(interactionSource) {
    interactionSource.interactions.collect(NewAvdLayoutSelectableListItemClosure1x1(interactions))
  }

  // Selection is checked first, so a selected item keeps the focused color even while hovered.
  val background = when {
    selected -> Modifier.background(theme[ThemeKeys.listItemBackgroundFocused])
    interactions.any { it is HoverInteraction.Enter } -> Modifier.background(theme[ThemeKeys.listItemBackgroundHovered])
    else -> Modifier
  }

  // The clip comes before the background, so the fill gets rounded corners, and the padding comes
  // after it, so the color also covers the padded area.
  Row(
    modifier = modifier
      .clip(RoundedCornerShape(8.dp))
      .then(background)
      .padding(horizontal = 12.dp, vertical = 6.dp)
      .hoverable(interactionSource),
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    content()
  }
}
