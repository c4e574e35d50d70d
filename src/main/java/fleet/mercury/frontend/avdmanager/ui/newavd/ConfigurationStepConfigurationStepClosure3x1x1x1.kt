package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import noria.NoriaContext

internal val ConfigurationStepConfigurationStepClosure3x1x1x1: @Composable ColumnScope.() -> Unit = {
        val columnScope = this
        (columnScope as NoriaContext).InputRow("AVD Name", Modifier.fillMaxWidth())
        (columnScope as NoriaContext).InputRow("Startup Orientation", Modifier.fillMaxWidth())
}
