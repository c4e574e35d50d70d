package fleet.mercury.frontend.avdmanager.ui.newavd

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

import noria.NoriaContext

internal object ConfigurationStepConfigurationStepClosure3x1x1x1 : (ColumnScope) -> Unit {

    override fun invoke(columnScope: ColumnScope) {
        (columnScope as NoriaContext).InputRow("AVD Name", Modifier.fillMaxWidth())
        (columnScope as NoriaContext).InputRow("Startup Orientation", Modifier.fillMaxWidth())
    }
}
