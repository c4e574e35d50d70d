package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem

internal class LogcatViewLogLevelSelectorViewClosure1x1(
  private val levelPopupItems: List<MenuItem>,
) : (ColumnScope) -> Unit {
  override fun invoke(scope: ColumnScope) {
    scope.Menu(
      levelPopupItems,
      Modifier.heightIn(max = 400.dp)
    )
  }
}
