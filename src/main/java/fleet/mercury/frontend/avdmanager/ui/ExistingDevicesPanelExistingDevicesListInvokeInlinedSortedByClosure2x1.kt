package fleet.mercury.frontend.avdmanager.ui

import fleet.mercury.protocol.AndroidDeviceInfo
import kotlin.comparisons.compareValues

// Orders devices by display name, ignoring case.
class ExistingDevicesPanelExistingDevicesListInvokeInlinedSortedByClosure2x1<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as AndroidDeviceInfo).displayName.lowercase(),
        (o2 as AndroidDeviceInfo).displayName.lowercase()
    )
}
