/*
 * Produces the two-line composable body of a system image list item: the release name, then a
 * secondary-colored detail line.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.protocol.avdmanager.AvdSystemImage

internal fun SoftwareStepSystemImageListItemClosure1x1(systemImage: AvdSystemImage): @Composable ColumnScope.() -> Unit = {
      val column = this
      column.UiText(systemImage.releaseName)
      column.UiText("${systemImage.apiLevel}, ${systemImage.abiList}, ${systemImage.target}", color = column.theme[ThemeKeys.textSecondary])
  }
