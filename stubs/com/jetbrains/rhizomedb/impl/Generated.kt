// Stand-in for the runtime API that rhizomedb's generated entity code (*GeneratedImpl, *GeneratedRegistrar,
// *GeneratedSchema) calls: attributes are found by property, values are kept in the host's store.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

abstract class BaseEntity(override val eid: EID, val entityClass: KClass<*>, val initialized: Boolean) : Entity {
  override fun toString(): String = "${entityClass.simpleName}#$eid"
}

interface EntityFactory {
  fun create(eid: EID, initialized: Boolean): Entity
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

class SchemaBuilder(val entityClass: KClass<*>) {
  val superclasses = mutableListOf<KClass<*>>()
}

data class RTSchemaConstructor(
  val laborOriented: Boolean, val many: Boolean, val ref: Boolean, val identity: Boolean,
  val indexed: Boolean, val unique: Boolean, val mandatory: Boolean, val caseInsensitive: Boolean,
)

fun RTget(entity: BaseEntity, attr: Long): Any? = Db.current.get(entity.eid, attr.toInt())
fun RTset(entity: BaseEntity, attr: Long, value: Any?) = Db.current.set(entity.eid, attr.toInt(), value)
@JvmName("RTgetExtension")
fun BaseEntity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTsetExtension")
fun BaseEntity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)

fun RTsuperclass(builder: SchemaBuilder, kClass: KClass<*>) { builder.superclasses += kClass }
@JvmName("RTsuperclassExtension")
fun SchemaBuilder.RTsuperclass(kClass: KClass<*>) = RTsuperclass(this, kClass)

fun RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? = Attributes.id(property)
@JvmName("RTfindAttributeExtension")
fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = RTfindAttribute(this, property)

fun RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Int, property: KProperty<*>) {}
@JvmName("RTaddPropertyToAttributeExtension")
fun SchemaBuilder.RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) {}

/**
 * The fqn and the schema flags in cons are ignored, and only an id built from the property's owner
 * and name comes back, so unlike rhizomedb no attribute is declared with its cardinality,
 * reference or uniqueness.
 */
fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, fqn: String, cons: RTSchemaConstructor): Int = Attributes.id(property)
@JvmName("RTdeclareAttributeExtension")
fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, fqn: String, cons: RTSchemaConstructor): Int = Attributes.id(property)

fun <E : Any, V> lookupImpl(db: Db, property: KProperty1<in E, V>, value: V, kClass: KClass<E>): List<E> =
  db.findBy(kClass, Attributes.id(property), value)

@JvmName("lookupImplExtension")
fun <E : Any, V> Db.lookupImpl(property: KProperty1<in E, V>, value: V, kClass: KClass<E>): List<E> = lookupImpl(this, property, value, kClass)
