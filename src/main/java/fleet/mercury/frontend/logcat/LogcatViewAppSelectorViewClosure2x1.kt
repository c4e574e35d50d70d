/*
 * Returns composable popup content for the app selector: a Menu over the given items, bounded by
 * sizeIn to at most 300 dp wide and 400 dp tall.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem

internal fun LogcatViewAppSelectorViewClosure2x1(
  appPopupItems: List<MenuItem>,
): @Composable ColumnScope.() -> Unit = {
    Menu(
      appPopupItems,
      Modifier.sizeIn(maxWidth = 300.dp, maxHeight = 400.dp)
    )
}
