package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import fleet.mercury.protocol.avdmanager.AvdSystemImage

import noria.NoriaContext

internal class SoftwareStepSystemImagesDisplayClosure1x3(private val selectedState: MutableState<AvdSystemImage>) : (NoriaContext, AvdSystemImage) -> Unit {
    override fun invoke(lazyColumn: NoriaContext, image: AvdSystemImage) {
      lazyColumn.SystemImageListItem(
        image,
        selectedState.value == image,
        Modifier.fillMaxWidth().clickable { selectedState.value = image },
      )
    }
  }
