/*
 * Holds a composable column body that stacks two full-width labelled input rows, AVD Name and
 * Startup Orientation, each built by InputRow.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val ConfigurationStepConfigurationStepClosure3x1x1x1: @Composable ColumnScope.() -> Unit = {
        InputRow("AVD Name", Modifier.fillMaxWidth())
        InputRow("Startup Orientation", Modifier.fillMaxWidth())
}
