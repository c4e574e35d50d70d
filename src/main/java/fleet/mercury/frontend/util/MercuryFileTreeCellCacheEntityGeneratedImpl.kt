/*
 * Implements the cache entity over the rhizome database. Each property read calls RTget and each
 * write calls RTset, passing this entity and an attribute id. The ids come from the schema given
 * at construction, which is also the factory that creates these objects.
 */
package fleet.mercury.frontend.util

import androidx.compose.runtime.MutableState
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.FileAddress
import fleet.frontend.filetree.RightContentData

/**
 * eid and initialized are passed unchanged to BaseEntity, with the interface class as the entity
 * type.
 */
internal class MercuryFileTreeCellCacheEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: MercuryFileTreeCellCacheEntityGeneratedSchema
) : BaseEntity(eid, MercuryFileTreeCellCacheEntity::class, initialized), MercuryFileTreeCellCacheEntity {
    override var fileAddress: FileAddress
        get() {
            return RTget(this, entitySchema.fileAddressAttr) as FileAddress
        }
        set(value) {
            RTset(this, entitySchema.fileAddressAttr, value)
        }
    override var state: MutableState<RightContentData?>
        get() {
            // The stored value is cast without a runtime check of its generic argument.
            return RTget(this, entitySchema.stateAttr) as MutableState<RightContentData?>
        }
        set(value) {
            RTset(this, entitySchema.stateAttr, value)
        }
}
