/*
 * Finds the active project root that has the Android configurator and looks up a single service of
 * a requested entity type on that root. Callers can get the root, its file address, or a callback
 * that runs only when both the root and the service exist.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.entities
import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.isActive
import fleet.common.services.singleService
import fleet.common.topology.ServiceEntity
import fleet.mercury.common.ANDROID_CONFIGURATOR_ID

fun findConfiguredAndroidProjectRoot(): SharedProjectRootEntity? {
  // If several active roots match, the first one returned is used.
  return entities(SharedProjectRootEntity.configuratorsAttr, ANDROID_CONFIGURATOR_ID).firstOrNull { it.isActive }
}

fun findConfiguredAndroidProjectRootAddress(): FileAddress? =
  findConfiguredAndroidProjectRoot()?.fileAddress

inline fun <reified T : ServiceEntity<*>> withAndroidService(block: (T, SharedProjectRootEntity) -> Unit) {
  // Returns without calling the block when no active Android root exists; otherwise the block runs
  // at most once.
  val projectRoot = findConfiguredAndroidProjectRoot() ?: return
  val service = singleService(T::class, projectRoot)
  if (service != null) {
    block(service, projectRoot)
  }
}
