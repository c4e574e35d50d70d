// Stand-in for Fleet's entity store (rhizomedb): an in-memory store of entities and their attribute values.
// Every change bumps a version; queries are evaluated again after each change.
package com.jetbrains.rhizomedb

import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaGetter

typealias EID = Int

interface Entity {
  val eid: EID
}

interface LegacyEntity : Entity

@Target(AnnotationTarget.PROPERTY) annotation class Unique
@Target(AnnotationTarget.PROPERTY) annotation class CascadeDelete
@Target(AnnotationTarget.PROPERTY) annotation class CascadeDeleteBy

/** A transaction's scope; `new` and `register` are its members, as in rhizomedb. */
interface ChangeScope {
  /**
   * Writes go straight into Db.current, and each one bumps the version at once, so a reader can
   * see the entity before the builder has set its values; rhizomedb instead applies all the writes
   * of a change together as one transaction.
   */
  fun <E : LegacyEntity> new(kClass: KClass<E>, builder: E.() -> Unit = {}): E =
    Db.current.create(kClass).apply(builder).also { Db.current.changed() }

  fun <E : Entity> new(entityType: EntityType<E>, builder: (EntityBuilder) -> Unit = {}): E =
    Db.current.create(entityType.kClass) { entityType.constructor(it) }.also { builder(EntityBuilder(it.eid)); Db.current.changed() }

  /**
   * Does nothing here, unlike rhizomedb, where registering adds the type's attributes to the
   * database schema; here an attribute id is made by Attributes.id the first time it is used.
   */
  fun register(entityType: EntityType<*>) {}

  fun delete(entity: Entity) = Db.current.delete(entity)
}

/** The store. One per host; [current] is the store that the top-level functions read and write. */
class Db {
  val entities = LinkedHashMap<EID, Entity>()
  val values = HashMap<EID, HashMap<Int, Any?>>()
  val version = MutableStateFlow(0L)
  private var nextEid = 1
  private val factories = HashMap<KClass<*>, (EID) -> Entity>()

  fun <E : Entity> create(kClass: KClass<E>, make: (EID) -> Entity = factory(kClass)): E = synchronized(this) {
    val eid = nextEid++
    val entity = make(eid)
    values[eid] = HashMap()
    entities[eid] = entity
    @Suppress("UNCHECKED_CAST")
    entity as E
  }

  /** Read with every attribute, so that Compose views recompose after a change, as Fleet's views do. */
  private val changes = androidx.compose.runtime.mutableLongStateOf(0L)

  fun get(eid: EID, attr: Int): Any? = synchronized(this) { changes.longValue; values[eid]?.get(attr) }

  fun set(eid: EID, attr: Int, value: Any?) = synchronized(this) {
    val map = values[eid] ?: return
    if (value == null) map.remove(attr) else map[attr] = value
    changed()
  }

  fun changed() {
    version.value++
    changes.longValue++
  }

  fun delete(entity: Entity) {
    synchronized(this) {
      if (entities.remove(entity.eid) == null) return
      val own = values.remove(entity.eid).orEmpty()
      for ((attr, value) in own) if (Attributes.cascadeDelete(attr) && value is Entity) delete(value)
      for ((eid, map) in values.entries.toList()) {
        for ((attr, value) in map.entries.toList()) {
          val refers = value == entity || (value is Collection<*> && entity in value)
          if (!refers) continue
          if (Attributes.cascadeDeleteBy(attr)) entities[eid]?.let(::delete)
          else if (value is Collection<*>) map[attr] = value.filter { it != entity }.toSet() else map.remove(attr)
        }
      }
      changed()
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun <E : Any> all(kClass: KClass<E>): List<E> = synchronized(this) { entities.values.filter { kClass.isInstance(it) } as List<E> }

  fun <E : Any> findBy(kClass: KClass<E>, attr: Int, value: Any?): List<E> =
    all(kClass).filter { (it as Entity).let { e -> get(e.eid, attr).let { v -> v == value || (v is Collection<*> && value in v) } } }

  private fun factory(kClass: KClass<*>): (EID) -> Entity = factories.getOrPut(kClass) {
    val registrar = runCatching { Class.forName(kClass.java.name + "GeneratedRegistrar").kotlin.objectInstance }.getOrNull()
    if (registrar is com.jetbrains.rhizomedb.impl.SchemaRegistrar) {
      val factory = with(registrar) { com.jetbrains.rhizomedb.impl.SchemaBuilder(kClass).registerSchema() }
      return@getOrPut { eid -> factory.create(eid, true) }
    }
    { eid -> proxyEntity(kClass, eid) }
  }

  /** Host entities are interfaces without generated code: a proxy keeps their properties as attributes. */
  private fun proxyEntity(kClass: KClass<*>, eid: EID): Entity {
    val handler = InvocationHandler { proxy, method, args ->
      val name = method.name
      when {
        name == "getEid" -> eid
        name == "equals" -> proxy === args!![0]
        name == "hashCode" -> eid
        name == "toString" -> "${kClass.simpleName}#$eid"
        method.isDefault -> java.lang.invoke.MethodHandles.privateLookupIn(method.declaringClass, java.lang.invoke.MethodHandles.lookup())
          .unreflectSpecial(method, method.declaringClass).bindTo(proxy).invokeWithArguments(*(args ?: emptyArray()))
        args.isNullOrEmpty() && (name.startsWith("get") || name.startsWith("is")) ->
          get(eid, Attributes.id(method.declaringClass, propertyName(name)))
        args?.size == 1 && name.startsWith("set") -> set(eid, Attributes.id(method.declaringClass, propertyName(name)), args[0])
        else -> error("$kClass has no stand-in for $name")
      }
    }
    return Proxy.newProxyInstance(kClass.java.classLoader, arrayOf(kClass.java), handler) as Entity
  }

  /** The property of an accessor; accessors of value-class properties carry a `-hash` suffix. */
  private fun propertyName(accessor: String): String {
    val bare = if (accessor.startsWith("is")) return accessor else accessor.substringBefore('-').removePrefix("get").removePrefix("set")
    return bare.replaceFirstChar { it.lowercase() }
  }

  companion object {
    @Volatile lateinit var current: Db
  }
}

/** Attribute ids: one per declared property ("Interface/property") or per named attribute of an entity type. */
object Attributes {
  private val ids = HashMap<String, Int>()
  private val properties = HashMap<Int, KProperty<*>>()

  fun id(name: String): Int = synchronized(this) { ids.getOrPut(name) { ids.size + 1 } }
  fun name(id: Int): String = synchronized(this) { ids.entries.first { it.value == id }.key }
  fun id(owner: Class<*>, property: String): Int = id(owner.name + "/" + property)
  fun id(property: KProperty<*>): Int {
    val owner = property.javaGetter?.declaringClass ?: error("no getter for $property")
    return id(owner, property.name).also { synchronized(this) { properties.putIfAbsent(it, property) } }
  }

  internal fun cascadeDelete(attr: Int) = annotated(attr)?.findAnnotation<CascadeDelete>() != null
  internal fun cascadeDeleteBy(attr: Int) = annotated(attr)?.findAnnotation<CascadeDeleteBy>() != null
  private fun annotated(attr: Int): KProperty<*>? = synchronized(this) {
    properties[attr] ?: ids.entries.firstOrNull { it.value == attr }?.key?.let { name ->
      val owner = runCatching { Class.forName(name.substringBefore('/')).kotlin }.getOrNull() ?: return null
      owner.memberProperties.firstOrNull { it.name == name.substringAfter('/') }?.also { properties[attr] = it }
    }
  }

  open class Attribute<T>(val id: Int) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Entity, property: KProperty<*>): T = Db.current.get(thisRef.eid, id) as T
    operator fun setValue(thisRef: Entity, property: KProperty<*>, value: T) = Db.current.set(thisRef.eid, id, value)
  }

  class Required<T>(id: Int) : Attribute<T>(id)
  class Optional<T>(id: Int) : Attribute<T?>(id)
}

/** An attribute of a host entity, named by its property, for [entities]. */
class EntityAttribute<E : Entity, T>(val property: KProperty<*>)

/** Entity types of the newer kind: `data class X(override val eid: EID) : Entity` with a companion `EntityType`. */
open class EntityType<E : Entity>(val kClass: KClass<E>, val version: Int?, val constructor: (EID) -> E) {
  private val name = kClass.java.name
  fun <T> requiredValue(name: String, serializer: kotlinx.serialization.KSerializer<T>? = null) = Attributes.Required<T>(Attributes.id("${this.name}/$name"))
  fun <T> optionalValue(name: String, serializer: kotlinx.serialization.KSerializer<T>? = null) = Attributes.Optional<T>(Attributes.id("${this.name}/$name"))
  fun singleOrNull(): E? = Db.current.all(kClass).singleOrNull()
  fun all(): List<E> = Db.current.all(kClass)
}

class EntityBuilder(val eid: EID) {
  operator fun <T> set(attr: Attributes.Attribute<T>, value: T) = Db.current.set(eid, attr.id, value)
}

fun <E : LegacyEntity> ChangeScope.new(kClass: KClass<E>, builder: E.() -> Unit = {}): E = new(kClass, builder)

fun <E : Entity> ChangeScope.new(entityType: EntityType<E>, builder: (EntityBuilder) -> Unit = {}): E = new(entityType, builder)

fun ChangeScope.register(entityType: EntityType<*>) = register(entityType)

fun ChangeScope.delete(entity: Entity) = Db.current.delete(entity)

fun Entity.delete() = Db.current.delete(this)

@JvmName("existsExtension")
fun Entity.exists(): Boolean = synchronized(Db.current) { Db.current.entities[eid] === this }

fun exists(entity: Entity): Boolean = entity.exists()

fun <E : Any> byEntityType(kClass: KClass<E>): List<E> = Db.current.all(kClass)

inline fun <reified E : Any> byEntityType(): List<E> = byEntityType(E::class)

fun <E : Any> singletonOrNull(kClass: KClass<E>): E? = byEntityType(kClass).singleOrNull()

fun <E : Any> singleton(kClass: KClass<E>): E = singletonOrNull(kClass) ?: error("no single ${kClass.simpleName}")

@Suppress("UNCHECKED_CAST")
fun <E : Any, V> lookup(property: KProperty1<E, V>, value: V): List<E> = Db.current.findBy(Any::class, Attributes.id(property), value) as List<E>

fun <E : Any, V> lookupOne(property: KProperty1<E, V>, value: V): E? = lookup(property, value).firstOrNull()

@Suppress("UNCHECKED_CAST")
fun <E : Entity, T> entities(attr: EntityAttribute<E, T>, value: T): Set<E> =
  Db.current.findBy(Any::class, Attributes.id(attr.property), value).toSet() as Set<E>

@Suppress("UNCHECKED_CAST")
fun <E : LegacyEntity, V> ChangeScope.changeOrCreate(property: KProperty1<E, V>, value: V, builder: E.() -> Unit): E {
  val existing = lookupOne(property, value)
  if (existing != null) return existing.apply(builder).also { Db.current.changed() }
  val owner = property.javaGetter!!.declaringClass.kotlin as KClass<E>
  return new(owner, builder)
}

/** The database a thread reads; there is one store per host. */
class DbContext<out Q>(val impl: Q) {
  companion object {
    val threadBound: DbContext<Db> get() = DbContext(Db.current)
  }
}
