/*
 * Change block that records the given device as the tab entity's selected existing device; it
 * writes the entity, so it runs with a ChangeScope.
 */
package fleet.mercury.frontend.avdmanager.ui

import com.jetbrains.rhizomedb.ChangeScope

import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.protocol.AndroidDeviceInfo

internal class ExistingDevicesPanelExistingDevicesListClosure2x2x1x1(
    private val entity: AvdManagerTabEntity,
    private val androidDeviceInfo: AndroidDeviceInfo
) : (ChangeScope) -> Unit {
    override fun invoke(changeScope: ChangeScope) {
        entity.selectedExistingDevice = androidDeviceInfo
    }
}
