/*
 * Registers the task entity's schema with a SchemaBuilder and returns the factory that creates its
 * instances. The superclasses are recorded first. Then each property is attached to its attribute
 * if that attribute already exists. Both attributes are then declared under fully qualified names.
 * Finally their ids are looked up to build the schema object.
 */
package fleet.mercury.frontend.execution

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object EnabledMercuryTaskEntityGeneratedRegistrar : SchemaRegistrar {
  override fun  SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this@registerSchema, LegacyEntity::class)
    RTsuperclass(this@registerSchema, EnabledMercuryTaskEntity::class)
    // The property is attached only when the lookup returns an attribute; when it returns null,
    // this step does nothing.
    RTfindAttribute(this@registerSchema, EnabledMercuryTaskEntity::taskName)?.also { attr ->
      RTaddPropertyToAttribute(this@registerSchema, attr, EnabledMercuryTaskEntity::taskName)
    }
    RTfindAttribute(this@registerSchema, EnabledMercuryTaskEntity::enabled)?.also { attr ->
      RTaddPropertyToAttribute(this@registerSchema, attr, EnabledMercuryTaskEntity::enabled)
    }
    // Both attributes are single-valued, non-reference and mandatory; taskName, declared next, is
    // the only one marked as identity.
    RTdeclareAttribute(this@registerSchema, EnabledMercuryTaskEntity::enabled, "fleet.mercury.frontend.execution.EnabledMercuryTaskEntity/enabled", RTSchemaConstructor(laborOriented = false, many = false, ref = false, identity = false, indexed = false, unique = false, mandatory = true, caseInsensitive = false))
    RTdeclareAttribute(this@registerSchema, EnabledMercuryTaskEntity::taskName, "fleet.mercury.frontend.execution.EnabledMercuryTaskEntity/taskName", RTSchemaConstructor(laborOriented = false, many = false, ref = false, identity = true, indexed = false, unique = false, mandatory = true, caseInsensitive = false))
    // These lookups run after the declarations. The !! throws NullPointerException if either
    // attribute is still missing, and each id is widened to Long.
    return EnabledMercuryTaskEntityGeneratedSchema(RTfindAttribute(this@registerSchema, EnabledMercuryTaskEntity::enabled)!!.toLong(), RTfindAttribute(this@registerSchema, EnabledMercuryTaskEntity::taskName)!!.toLong())
  }
}
