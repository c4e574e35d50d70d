package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.protocol.avdmanager.AvdDefinition
import noria.NoriaContext

internal class HardwareStepHardwareStepClosure1x2(private val category: AvdDefinition.Category) : (NoriaContext) -> Unit {
  override fun invoke(listItem: NoriaContext) {
    noria.impl.Runtime.enterScope(listItem, 114)
    UiText(
      listItem,
      category.displayName,
      getTheme(listItem).get(ThemeKeys.listItemTextDefault) as Color,
    )
    noria.impl.Runtime.exitScope(listItem)
  }

}
