/*
 * Builds the database schema for the file-tree cell cache entity and returns the factory that
 * creates its instances. Registration records the two supertypes and links each interface property
 * to any attribute already known for it. It then declares both attributes under fully qualified
 * string names and finally looks up their ids to build the generated schema.
 */
package fleet.mercury.frontend.util

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object MercuryFileTreeCellCacheEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, MercuryFileTreeCellCacheEntity::class)
        // The ?.apply skips linking when no attribute is yet found for this property.
        RTfindAttribute(this, MercuryFileTreeCellCacheEntity::fileAddress)?.apply {
            RTaddPropertyToAttribute(this@registerSchema, this, MercuryFileTreeCellCacheEntity::fileAddress)
        }
        RTfindAttribute(this, MercuryFileTreeCellCacheEntity::state)?.apply {
            RTaddPropertyToAttribute(this@registerSchema, this, MercuryFileTreeCellCacheEntity::state)
        }
        // Its flag list differs from the state declaration only in the fourth position, and
        // fileAddress is the property marked @Unique.
        RTdeclareAttribute(this,
                                    MercuryFileTreeCellCacheEntity::fileAddress,
                                    "fleet.mercury.frontend.util.MercuryFileTreeCellCacheEntity/fileAddress",
                                    RTSchemaConstructor(false, false, false, true, false, false, true, false))
        RTdeclareAttribute(this,
                                    MercuryFileTreeCellCacheEntity::state,
                                    "fleet.mercury.frontend.util.MercuryFileTreeCellCacheEntity/state",
                                    RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // Both lookups follow the declarations above, so the !! depends on that order. Each id is
        // converted to Long because the schema stores ids as Long.
        return MercuryFileTreeCellCacheEntityGeneratedSchema(fileAddressAttr = RTfindAttribute(this,
                                                                                                MercuryFileTreeCellCacheEntity::fileAddress)!!.toLong(),
                                                                stateAttr = RTfindAttribute(this,
                                                                                            MercuryFileTreeCellCacheEntity::state)!!.toLong())
    }
}
