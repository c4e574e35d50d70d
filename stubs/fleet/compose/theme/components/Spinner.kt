// Stand-in for Fleet's progress spinner and tooltips. The spinner stands still, so that a rendered view settles.
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import fleet.compose.theme.LocalTheme
import fleet.host.outlined

@Composable
fun Spinner(modifier: Modifier = Modifier, content: (@Composable (rotation: Float) -> Unit)? = null) {
  Box(modifier.outlined("⟳")) {
    if (content != null) content(0f)
    else BasicText("⟳", style = TextStyle(color = LocalTheme.current.text, fontSize = 16.sp))
  }
}

/** Shows the content; its tooltip would show on hover. */
@Composable
fun withTooltip(text: String, content: @Composable () -> Unit) = content()
