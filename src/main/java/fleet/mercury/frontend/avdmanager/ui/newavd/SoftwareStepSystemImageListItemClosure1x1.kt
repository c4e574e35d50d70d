package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope

import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.mercury.protocol.avdmanager.AvdSystemImage

internal class SoftwareStepSystemImageListItemClosure1x1(private val systemImage: AvdSystemImage) : (ColumnScope) -> Unit {
    override fun invoke(column: ColumnScope) {
      column.UiText(systemImage.releaseName)
      column.UiText("${systemImage.apiLevel}, ${systemImage.abiList}, ${systemImage.target}", color = column.theme[ThemeKeys.textSecondary])
    }
  }
