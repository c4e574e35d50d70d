/*
 * Marks a device as the tab's selected existing device when invoked, without starting or stopping
 * it.
 */
package fleet.mercury.frontend.avdmanager.ui

import fleet.kernel.change
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.protocol.AndroidDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExistingDevicesPanelExistingDevicesListClosure2x4(
    private val coroutineScope: CoroutineScope,
    private val entity: AvdManagerTabEntity,
    private val androidDeviceInfo: AndroidDeviceInfo
) : () -> Unit {
    override fun invoke() {
        // The write runs inside launch, so invoke may return before the selection is stored.
        coroutineScope.launch {
            change { entity.selectedExistingDevice = androidDeviceInfo }
        }
    }
}
