package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noria.NoriaContext

internal class ComposePreviewBannersBannerClosure1x1(
  private val horizontalArrangement: Arrangement.Horizontal,
  private val content: (@Composable FlowRowScope.() -> Unit),
) : (@Composable BoxScope.() -> Unit) {
  override fun invoke(static: BoxScope) {
    (static as NoriaContext).FlowRow(
      modifier = Modifier.padding(
        horizontal = 16.dp,
        vertical = 8.dp,
      ),
      horizontalArrangement = horizontalArrangement,
      verticalArrangement = Arrangement.Center,
    ) {
      content()
    }
  }
}
