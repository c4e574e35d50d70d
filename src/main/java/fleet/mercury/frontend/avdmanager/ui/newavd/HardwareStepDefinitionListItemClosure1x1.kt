package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.mercury.protocol.avdmanager.AvdDefinition
import noria.NoriaContext
import noria.ReadScope

internal class HardwareStepDefinitionListItemClosure1x1(private val definition: AvdDefinition) : (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    (column as NoriaContext).UiText(definition.displayName)
    (column as NoriaContext).UiText("${definition.size}, ${definition.resolution}, ${definition.density}", (column as ReadScope).theme[ThemeKeys.textSecondary])
  }
}
