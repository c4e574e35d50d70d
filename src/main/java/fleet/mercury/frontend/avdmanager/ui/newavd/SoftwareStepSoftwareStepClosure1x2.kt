package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.protocol.avdmanager.AvdSystemImage

import noria.NoriaContext

internal class SoftwareStepSoftwareStepClosure1x2(private val category: AvdSystemImage.Category) : (NoriaContext) -> Unit {
    override fun invoke(listItem: NoriaContext) {
      listItem.UiText(category.name, color = listItem.theme[ThemeKeys.listItemTextDefault])
    }
  }
