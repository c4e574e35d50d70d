/*
 * Registers the LogcatTabEntity schema: it names the supertypes, declares the session attribute,
 * and returns a schema object that holds that attribute's id for later reads and writes.
 */
package fleet.mercury.frontend.logcat

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object LogcatTabEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, LogcatTabEntity::class)
    val sessionAttr = RTfindAttribute(this, LogcatTabEntity::session)
    // If the attribute is already known, the property is attached to it before the declaration
    // below.
    if (sessionAttr != null) {
      RTaddPropertyToAttribute(this, sessionAttr, LogcatTabEntity::session)
    }
    RTdeclareAttribute(
      this,
      LogcatTabEntity::session,
      "fleet.mercury.frontend.logcat.LogcatTabEntity/session",
      RTSchemaConstructor(false, true, false, true, true, true, false, false)
    )
    // The attribute is looked up again after it is declared, so an id should exist, and the !!
    // throws if the lookup still finds nothing.
    val sessionAttrId = RTfindAttribute(this, LogcatTabEntity::session)
    return LogcatTabEntityGeneratedSchema(sessionAttr = sessionAttrId!!.toLong())
  }
}
