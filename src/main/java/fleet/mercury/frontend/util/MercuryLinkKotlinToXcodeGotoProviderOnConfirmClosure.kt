/*
 * Runs as the coroutine body when a pair is confirmed. It finds the Xcode manipulator service that
 * serves the provider's root and asks it to add a Kotlin build step to the chosen Xcode target.
 * The service is found by walking the root's status entities to their provider and that provider's
 * services.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.lookup
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.mercury.common.MercuryXcodeManipulatorService
import fleet.util.singleOrNullOrThrow
import kotlinx.coroutines.CoroutineScope

internal class MercuryLinkKotlinToXcodeGotoProviderOnConfirmClosure(
  private val gotoProvider: MercuryLinkKotlinToXcodeGotoProvider,
  private val confirmedItem: MercuryLinkKotlinToXcodeGotoProvider.LinkItem,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Only items from a search with a non-null root can be confirmed, since search returns nothing
    // without one.
    val root = gotoProvider.root!!
    val rootStatuses = lookup(SharedProjectRootStatusEntity::root, root)
    // more than one Xcode manipulator service for the root is an error
    val manipulatorService = rootStatuses.mapNotNull { status ->
      val provider = status.projectRootService.provider
      val providerServices = lookup(ServiceEntity<*>::provider, provider)
      // Only the first manipulator per provider is kept. If the statuses yield none, the closure
      // returns without doing anything.
      providerServices.filterIsInstance<MercuryXcodeManipulatorService>().firstOrNull()
    }.singleOrNullOrThrow() ?: return

    // The Gradle module is passed with a leading colon, so "shared" becomes ":shared".
    manipulatorService.addKotlinBuildStep(
      projectRootId = root.id,
      xcodeTargetName = confirmedItem.xcodeTarget,
      relativeModulePath = root.fileAddress.path.joinToString(),
      gradleModuleTaskSuffix = ":${confirmedItem.gradleModule}"
    )
  }
}
