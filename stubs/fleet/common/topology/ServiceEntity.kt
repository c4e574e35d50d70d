// Stand-in for Fleet's service entities: a backend service (of API T) announced in the store.
package fleet.common.topology

import com.jetbrains.rhizomedb.LegacyEntity

interface ServiceEntity<T> : LegacyEntity
