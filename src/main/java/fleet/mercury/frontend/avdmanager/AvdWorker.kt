/*
 * Keeps each AVD manager tab's installed-device list in sync with the Android devices service of
 * the tab's project root. A worker starts per tab entity, looks up that service, and once it is
 * present subscribes to the device list for the project root. Each emitted list is written into
 * the tab inside a change block, and the tab's selection is matched again against the new list.
 */
package fleet.mercury.frontend.avdmanager

import fleet.common.services.singleService
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.queryNotNull
import fleet.mercury.common.AvdManagerTabEntity
import fleet.mercury.common.MercuryAndroidDevicesService
import fleet.rpc.client.durable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

fun ContributionScope.avdWorker() {

    deviceListObserver()
}

private fun ContributionScope.deviceListObserver() {
    workerWithAndroidDeviceService("Avd Device List") { tabEntity, service ->

        durable {
            // The service is asked for devices by the id of the tab's shared project root.
            val projectRootId = tabEntity.sharedProjectRootEntity.id
            service.observeDeviceList(projectRootId)
                .collectLatest { deviceInfos ->
                    change {
                        tabEntity.installedDevices = deviceInfos
                        // The selection survives only if the new list holds a device with the same
                        // display name: with "Pixel" selected and a list lacking "Pixel", the
                        // selection becomes null.
                        tabEntity.selectedExistingDevice = deviceInfos.firstOrNull { it.displayName == tabEntity.selectedExistingDevice?.displayName }
                    }
                }
        }
    }
}

// Runs [block] for every AVD manager tab while the Android devices service of its project root is available.
private fun ContributionScope.workerWithAndroidDeviceService(name: String, block: suspend CoroutineScope.(AvdManagerTabEntity, service: MercuryAndroidDevicesService) -> Unit) {
    worker(name) {
        launchOnEachEntity(AvdManagerTabEntity::class) { tabEntity ->
            val serviceQuery = queryNotNull {
                singleService(MercuryAndroidDevicesService::class, tabEntity.sharedProjectRootEntity)
            }

            collect(serviceQuery) { devicesService ->
                block(tabEntity, devicesService)
            }
        }
    }
}
