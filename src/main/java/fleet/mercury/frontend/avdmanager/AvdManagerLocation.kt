/*
 * Serializable AVD manager tab location; toLocation takes the tab entity's shared project root
 * address, which may be null.
 */
package fleet.mercury.frontend.avdmanager

import fleet.api.FileAddress
import fleet.mercury.common.AvdManagerTabEntity
import kotlinx.serialization.Serializable

@Serializable
data class AvdManagerLocation(val projectRootFileAddress: FileAddress?)

fun AvdManagerTabEntity.toLocation(): AvdManagerLocation = AvdManagerLocation(sharedProjectRootEntity.fileAddress)
