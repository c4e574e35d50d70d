package fleet.mercury.frontend.avdmanager

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.fs.SharedProjectRootEntity
import fleet.frontend.navigation.viewType
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.common.AvdManagerTabEntity

fun ContributionScope.avdManagerViewType() {
  // Registers the view under avdManagerViewId. Setup is a shared object, not a new closure per
  // call.
  viewType(
    viewTypeId = avdManagerViewId,
    serializer = AvdManagerLocation.serializer(),
    setup = AvdManagerViewTypeAvdManagerViewTypeClosure
  )
}

// Reuses the existing tab entity if there is one, otherwise creates an empty one for the given project root.
internal fun ChangeScope.getOrCreateAvdManagerTabEntity(sharedProjectRootEntity: SharedProjectRootEntity): AvdManagerTabEntity =
  singletonOrNull(AvdManagerTabEntity::class) ?: new(AvdManagerTabEntity::class) {
    // An existing singleton is returned unchanged, so it keeps its original project root even when
    // another is passed.
    this.sharedProjectRootEntity = sharedProjectRootEntity
    installedDevices = null
    selectedExistingDevice = null
  }
