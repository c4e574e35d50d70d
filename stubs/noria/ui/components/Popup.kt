// Stand-in for noria's popups: an anchor with a Compose Popup below it while the cell is true.
package noria.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import fleet.compose.theme.LocalTheme
import noria.StateCell

/** Closes the popup that the UI is in. */
val LocalPopupClose = compositionLocalOf { {} }

@Composable
fun withCloseablePopup(isShown: StateCell<Boolean>, popup: @Composable ColumnScope.() -> Unit, anchor: @Composable () -> Unit) {
  var anchorHeight by remember { mutableIntStateOf(0) }
  Box(Modifier.onSizeChanged { anchorHeight = it.height }) {
    anchor()
    if (isShown.value) {
      val theme = LocalTheme.current
      Popup(offset = IntOffset(0, anchorHeight), onDismissRequest = { isShown.value = false }) {
        CompositionLocalProvider(LocalPopupClose provides { isShown.value = false }) {
          Column(Modifier.background(theme.popup).border(1.dp, theme.border), content = popup)
        }
      }
    }
  }
}
