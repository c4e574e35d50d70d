/*
 * Lays out rows for an AVD list. The base overload pads its content inside a Box. The icon
 * overload puts an optional icon before the content in a vertically centred row and takes its
 * padding from the base overload.
 */
package fleet.mercury.frontend.avdmanager.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon

import noria.NoriaContext
import noria.model.ThemeKey

@Composable
fun NoriaContext.AvdListItem(iconKey: ThemeKey<String>?, modifier: Modifier = Modifier, content: @Composable NoriaContext.() -> Unit) {
  AvdListItem(modifier) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
      if (iconKey != null) {
        Icon(iconKey)
      }
      else {
        // Keeps the content aligned with items that have an icon
        Spacer(Modifier.width(16.dp))
      }
      // The content follows the icon or spacer, with 6 dp of spacing between them.
      content()
    }
  }
}

@Composable
fun NoriaContext.AvdListItem(modifier: Modifier = Modifier, content: @Composable NoriaContext.() -> Unit) {
  // Only the start, top and bottom sides are padded; the end side gets no padding.
  Box(modifier.padding(start = 8.dp, top = 6.dp, bottom = 6.dp)) {
    content()
  }
}
