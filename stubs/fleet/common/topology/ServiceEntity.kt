// Stand-in for Fleet's service topology: a backend's service provider offers services, each an entity through
// which the frontend calls the backend's remote API.
package fleet.common.topology

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup

interface ServiceProviderEntity : LegacyEntity

interface ServiceEntity<Api> : LegacyEntity {
  var provider: ServiceProviderEntity
  var api: Api
}

/** The provider's service of type [S]. */
inline fun <reified S : ServiceEntity<*>> ServiceProviderEntity.service(): S? =
  lookup(ServiceEntity<*>::provider, this).filterIsInstance<S>().firstOrNull()
