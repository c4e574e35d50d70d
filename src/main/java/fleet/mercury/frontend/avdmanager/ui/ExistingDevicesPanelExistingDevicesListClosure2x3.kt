/*
 * Handles an event for one device row by launching a coroutine that marks the device as the tab's
 * selected existing device, then asks the service to stop it under the tab's project root.
 */
package fleet.mercury.frontend.avdmanager.ui

import fleet.kernel.change
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.common.MercuryAvdManagerService
import fleet.mercury.protocol.AndroidDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.ui.events.HandlerScope

internal class ExistingDevicesPanelExistingDevicesListClosure2x3(
    private val coroutineScope: CoroutineScope,
    private val service: MercuryAvdManagerService,
    private val entity: AvdManagerTabEntity,
    private val androidDeviceInfo: AndroidDeviceInfo
) : (HandlerScope) -> Unit {
    override fun invoke(handlerScope: HandlerScope) {
        coroutineScope.launch {
            change { entity.selectedExistingDevice = androidDeviceInfo }
            val success = service.stopAvd(entity.sharedProjectRootEntity.id, androidDeviceInfo)
            // Failure is only logged; the selection made beforehand stays set and nothing is
            // thrown.
            if (!success) {
                logger.error(Exception("Failed to stop ${androidDeviceInfo.displayName}"))
            }
        }
    }
}
