/*
 * Produces the composable content for one category entry in a list: the category's name, drawn in
 * the theme's default list item text color.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.runtime.Composable

import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.protocol.avdmanager.AvdSystemImage

import noria.NoriaContext

internal fun SoftwareStepSoftwareStepClosure1x2(category: AvdSystemImage.Category): @Composable NoriaContext.() -> Unit = {
      val listItem = this
      listItem.UiText(category.name, color = listItem.theme[ThemeKeys.listItemTextDefault])
  }
