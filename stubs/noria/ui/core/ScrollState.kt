// Stand-in for noria's scroll state: the scroll position of a Compose lazy list.
package noria.ui.core

import androidx.compose.foundation.lazy.LazyListState

class ScrollState(val lazyListState: LazyListState) {
  companion object {
    fun empty(): ScrollState = ScrollState(LazyListState())
  }
}
