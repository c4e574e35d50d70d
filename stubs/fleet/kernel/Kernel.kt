// Stand-in for Fleet's kernel: transactions over the host's store, and reactive reads that are evaluated again
// after each change.
package fleet.kernel

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.new
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

interface SharedChangeScope : ChangeScope

private object TheChangeScope : SharedChangeScope

/** A transaction: the body's writes go to the store, and every query is evaluated again afterwards. */
suspend fun <T> change(body: ChangeScope.() -> T): T = changeNow(body)

fun <T> changeNow(body: ChangeScope.() -> T): T = synchronized(Db.current) { TheChangeScope.body().also { Db.current.changed() } }

fun <T> ChangeScope.shared(body: SharedChangeScope.() -> T): T = TheChangeScope.body()

fun <E : LegacyEntity> SharedChangeScope.newShared(kClass: KClass<E>, builder: E.() -> Unit = {}): E = new(kClass, builder)

fun <E : LegacyEntity> ChangeScope.newOrMutateSingleton(kClass: KClass<E>, builder: E.() -> Unit): E =
  singletonOrNull(kClass)?.apply(builder) ?: new(kClass, builder)

/** Values of [f], evaluated again after each change; repeated values are dropped. */
fun <T> queryAsFlow(f: () -> T): Flow<T> = Db.current.version.map { runCatching(f) }.distinctUntilChanged()
  .map { it.getOrThrow() }

suspend fun waitFor(condition: () -> Boolean) {
  Db.current.version.first { condition() }
}

suspend fun <T : Any> waitForNotNull(f: () -> T?): T {
  var value: T? = null
  Db.current.version.first { value = f(); value != null }
  return value!!
}

class EntityDoesNotExistException(entity: Entity) : CancellationException("$entity was deleted")

/** Runs [body] while all [entities] exist; it is cancelled as soon as one of them is deleted. */
suspend fun <T> withEntities(vararg entities: Entity, body: suspend CoroutineScope.() -> T): T = coroutineScope {
  val watcher = launch {
    waitFor { entities.any { !it.exists() } }
    throw EntityDoesNotExistException(entities.first { !it.exists() })
  }
  try { body() } finally { watcher.cancel() }
}

private fun Entity.exists() = com.jetbrains.rhizomedb.exists(this)

suspend fun <T> tryWithEntities(vararg entities: Entity, body: suspend CoroutineScope.() -> T): T? =
  try { withEntities(*entities, body = body) } catch (e: EntityDoesNotExistException) { null }

/** Runs [body] while [condition] holds, and again each time it holds anew. */
suspend fun tryWithCondition(condition: () -> Boolean, body: suspend CoroutineScope.() -> Unit) {
  queryAsFlow(condition).collectLatestTrue(body)
}

private suspend fun Flow<Boolean>.collectLatestTrue(body: suspend CoroutineScope.() -> Unit) = coroutineScope {
  var job: Job? = null
  collect { holds ->
    job?.cancel()
    job = if (holds) launch { body() } else null
  }
}

interface SagaScope : CoroutineScope, ChangeScope

/** A background job bound to [entities]: cancelled when one of them is deleted. */
fun CoroutineScope.saga(vararg entities: Entity, body: suspend SagaScope.() -> Unit): Job = launch {
  withEntities(*entities) {
    val scope = this
    object : SagaScope, CoroutineScope by scope {}.body()
  }
}

@JvmName("sagaInScope")
fun saga(scope: CoroutineScope, vararg entities: Entity, body: suspend SagaScope.() -> Unit): Job = scope.saga(*entities, body = body)

suspend fun <E : Any> launchOnEachEntity(kClass: KClass<E>, body: suspend CoroutineScope.(E) -> Unit) = each(kClass).launchOnEach(body)

suspend fun <E : Entity> launchOnEachEntity(entityType: EntityType<E>, body: suspend CoroutineScope.(E) -> Unit) =
  each(entityType.kClass).launchOnEach(body)

suspend inline fun <reified E : Any> launchOnEachEntity(noinline body: suspend CoroutineScope.(E) -> Unit) = launchOnEachEntity(E::class, body)

open class DurableEntityType<E : Entity>(kClass: KClass<E>, version: Int?, constructor: (EID) -> E) : EntityType<E>(kClass, version, constructor)

object Durable {
  val storageKeyAttr = Attributes.Required<String>(Attributes.id("fleet.kernel.Durable/storageKey"))
}
