package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem

internal class LogcatViewAppSelectorViewClosure2x1(
  private val appPopupItems: List<MenuItem>,
) : (ColumnScope) -> Unit {
  override fun invoke(scope: ColumnScope) {
    scope.Menu(
      appPopupItems,
      Modifier.sizeIn(maxWidth = 300.dp, maxHeight = 400.dp)
    )
  }
}
