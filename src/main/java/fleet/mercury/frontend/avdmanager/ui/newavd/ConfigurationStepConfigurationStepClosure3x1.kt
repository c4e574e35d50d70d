/*
 * Returns the content lambda for a ColumnScope that stacks three children: a rounded dark panel,
 * an "Advanced Options" link-styled text, and ControlButtons. The panel's inner content comes from
 * ConfigurationStepConfigurationStepClosure3x1x1x1. The onPrevious and onNext handlers go straight
 * to ControlButtons, and both buttons are always enabled.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.ui.events.HandlerScope

internal fun ConfigurationStepConfigurationStepClosure3x1(
  onPrevious: HandlerScope.() -> Unit,
  onNext: HandlerScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.weight(1f).fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(0xFF252629)).padding(24.dp, 16.dp)) {
      // The inner column centers its children horizontally and puts 8dp between them.
      Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally,
             content = ConfigurationStepConfigurationStepClosure3x1x1x1)
    }

    UiText("Advanced Options", theme[ThemeKeys.linkTextDefault], modifier = Modifier.clickable { })

    ControlButtons(previousEnabled = true, nextEnabled = true, Modifier.fillMaxWidth(), onPrevious = onPrevious, onNext = onNext)
}
