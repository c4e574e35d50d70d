/*
 * Holds the attribute ids found at registration. As the entity factory, it builds implementation
 * objects that use these ids for every read and write.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class MercuryFileTreeCellCacheEntityGeneratedSchema(
    val fileAddressAttr: Long,
    val stateAttr: Long
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return MercuryFileTreeCellCacheEntityGeneratedImpl(eid, initialized, this)
    }
}
