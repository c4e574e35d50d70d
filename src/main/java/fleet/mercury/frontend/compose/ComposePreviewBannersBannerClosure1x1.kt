/*
 * Builds the content lambda for a Box-based banner. It lays out a padded FlowRow that wraps items
 * onto new lines, uses the caller's horizontal arrangement, and centres the rows vertically.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun ComposePreviewBannersBannerClosure1x1(
  horizontalArrangement: Arrangement.Horizontal,
  content: (@Composable FlowRowScope.() -> Unit),
): @Composable BoxScope.() -> Unit = {
    FlowRow(
      modifier = Modifier.padding(
        horizontal = 16.dp,
        vertical = 8.dp,
      ),
      horizontalArrangement = horizontalArrangement,
      verticalArrangement = Arrangement.Center,
    ) {
      // Caller items run in the FlowRow's scope, so this FlowRow lays them out and wraps them.
      content()
    }
}
