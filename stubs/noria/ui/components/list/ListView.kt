// Stand-in for noria's list view: a Compose LazyColumn of the model's items, each drawn by the model's renderer.
package noria.ui.components.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.ScrollBarVisibility
import noria.ui.core.ScrollState

sealed class ListViewLayoutStrategy {
  class EagerHeightKeyApproximation(val enabled: Boolean) : ListViewLayoutStrategy()
}

class ListViewOptions(val scrollBarVisibility: ScrollBarVisibility, val layoutStrategy: ListViewLayoutStrategy)

class ListModel<T>(val items: List<T>, val options: ListViewOptions, val renderer: @Composable (T, Int) -> Unit)

fun <T> listModel(items: List<T>, options: ListViewOptions, renderer: @Composable (item: T, index: Int) -> Unit): ListModel<T> =
  ListModel(items, options, renderer)

@Composable
fun <T> NoriaContext.listView(model: ListModel<T>, modifier: Modifier, scrollState: StateCell<ScrollState>) {
  LazyColumn(modifier, scrollState.value.lazyListState) {
    itemsIndexed(model.items) { index, item -> model.renderer(item, index) }
  }
}
