/*
 * Shows a spinner centred within a box sized by the caller's modifier.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.Spinner

import noria.NoriaContext

@Composable
fun NoriaContext.LoadingScreen(modifier: Modifier = Modifier) {
  // The modifier goes only to the box, not to the spinner.
  Box(
    contentAlignment = Alignment.Center,
    modifier = modifier,
  ) {
    Spinner()
  }
}
