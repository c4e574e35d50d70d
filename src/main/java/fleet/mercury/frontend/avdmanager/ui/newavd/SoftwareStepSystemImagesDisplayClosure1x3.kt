/*
 * Produces the row renderer for the system image list, showing each image as a full-width item
 * that is highlighted when it equals the shared selection.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import fleet.mercury.protocol.avdmanager.AvdSystemImage

import noria.NoriaContext

internal fun SoftwareStepSystemImagesDisplayClosure1x3(selectedState: MutableState<AvdSystemImage?>): @Composable NoriaContext.(AvdSystemImage) -> Unit = { image ->
      val lazyColumn = this
      lazyColumn.SystemImageListItem(
        image,
        selectedState.value == image,
        Modifier.fillMaxWidth().clickable { selectedState.value = image },
      )
  }
