/*
 * Compares device info records for sorting.
 */
package fleet.mercury.frontend.avdmanager.ui

import fleet.mercury.protocol.AndroidDeviceInfo

// Orders devices by display name, ignoring case.
class ExistingDevicesPanelExistingDevicesListInvokeInlinedSortedByClosure2x1 : Comparator<AndroidDeviceInfo> {
    /**
     * Names are lowercased with locale-independent lowercase() before comparison, so "beta"
     * precedes "Gamma" and "Pixel" equals "pixel".
     */
    override fun compare(o1: AndroidDeviceInfo, o2: AndroidDeviceInfo): Int = compareValues(
        o1.displayName.lowercase(),
        o2.displayName.lowercase()
    )
}
