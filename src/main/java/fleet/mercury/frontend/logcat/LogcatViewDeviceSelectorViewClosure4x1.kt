/*
 * Returns composable popup content for the device selector: a Menu over the given items, bounded
 * to 600 dp wide, twice the app menu's limit, and 400 dp tall.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem

internal fun LogcatViewDeviceSelectorViewClosure4x1(
  devicePopupItems: List<MenuItem>,
): @Composable ColumnScope.() -> Unit = {
    Menu(
      devicePopupItems,
      Modifier.sizeIn(maxWidth = 600.dp, maxHeight = 400.dp)
    )
}
