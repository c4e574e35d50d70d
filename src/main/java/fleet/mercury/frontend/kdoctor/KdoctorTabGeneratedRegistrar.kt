/*
 * Registers KdoctorTab's schema by declaring its supertypes and its request attribute. It then
 * returns a factory holding that attribute's id, which the generated implementation uses for every
 * read and write.
 */
package fleet.mercury.frontend.kdoctor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object KdoctorTabGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(KdoctorTab::class)
    // If an attribute for request already exists, the property is bound to it before the
    // declaration below.
    RTfindAttribute(KdoctorTab::request)?.also { id -> RTaddPropertyToAttribute(id, KdoctorTab::request) }
    RTdeclareAttribute(KdoctorTab::request, fqn = "fleet.mercury.frontend.kdoctor.KdoctorTab/request", cons=RTSchemaConstructor(false, true, false, true, false, true, true, false))
    // The attribute is looked up again after it is declared, so this non-null assertion depends on
    // the declaration above.
    return KdoctorTabGeneratedSchema(
      requestAttr = RTfindAttribute(KdoctorTab::request)!!.toLong()
    )
  }
}
