/*
 * Returns composable popup content for the log level selector: a Menu over the given items with
 * height capped at 400 dp and, unlike the app and device menus, no width limit.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem

internal fun LogcatViewLogLevelSelectorViewClosure1x1(
  levelPopupItems: List<MenuItem>,
): @Composable ColumnScope.() -> Unit = {
    Menu(
      levelPopupItems,
      Modifier.heightIn(max = 400.dp)
    )
}
