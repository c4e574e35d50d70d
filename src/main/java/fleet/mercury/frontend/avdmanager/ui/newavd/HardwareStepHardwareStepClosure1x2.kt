/*
 * Builds a composable that shows a hardware category's display name as list-item text in the
 * theme's default list-item color.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.Composable
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.protocol.avdmanager.AvdDefinition
import noria.NoriaContext

/**
 * Each call captures one category, giving each row its own renderer.
 */
internal fun HardwareStepHardwareStepClosure1x2(category: AvdDefinition.Category): @Composable NoriaContext.() -> Unit = {
    val listItem = this
    listItem.UiText(
      category.displayName,
      getTheme(listItem).get(ThemeKeys.listItemTextDefault),
    )
}
