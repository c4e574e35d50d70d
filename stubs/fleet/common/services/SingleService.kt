// Stand-in for Fleet's service lookup: the service entity of a type that a backend put in the store.
package fleet.common.services

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import kotlin.reflect.KClass

/** The service of [kClass] for [scope] (an editor, a document, a project root); one backend serves them all here. */
fun <T : Any> singleService(kClass: KClass<T>, scope: Entity): T? = byEntityType(kClass).firstOrNull()

inline fun <reified T : Any> singleService(scope: Entity): T? = singleService(T::class, scope)
