package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.UiText
import fleet.frontend.run.impl.terminal.view.outputView
import fleet.mercury.common.compose.preview.composePreviewBuildOutputs
import noria.NoriaContext

/**
 * Renders the Compose preview build output when a source of it exists, otherwise a centered
 * placeholder message.
 */
@Composable
fun NoriaContext.ComposePreviewBuildOutputView() {
  // A null result here selects the placeholder branch below.
  val entityWithOutput = composePreviewBuildOutputs()

  if (entityWithOutput != null) {
    // The output gets a filter but never a toolbar, since showToolbar returns false for every
    // argument, and it does not take focus when shown.
    outputView(
      entityWithOutput = entityWithOutput,
      focusOnShow = false,
      withFilter = true,
      showToolbar = { _, _ -> false },
    )
  }
  else {
    // Filling all available space lets the message sit in the center.
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.Center,
      content = {
        UiText("There are no running Compose Previews")
      }
    )
  }
}
