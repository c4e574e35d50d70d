// Stand-in for Fleet's rete engine: a query is a set of matches, evaluated again after each change of the store.
package fleet.kernel.rete

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Db
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

class Query<out T>(val matches: () -> Set<T>)

/** Every evaluation of the query's matches; an evaluation that fails counts as no match. */
fun <T> Query<T>.asFlow(): Flow<Set<T>> =
  Db.current.version.map { runCatching { matches() }.getOrDefault(emptySet()) }.distinctUntilChanged()

fun <E : Any> each(kClass: KClass<E>): Query<E> = Query { Db.current.all(kClass).toSet() }

inline fun <reified E : Any> each(): Query<E> = each(E::class)

fun <T> query(f: () -> T): Query<T> = Query { setOf(f()) }

fun <T : Any> queryNotNull(f: () -> T?): Query<T> = Query { setOfNotNull(f()) }

fun <T> queryOf(vararg values: T): Query<T> = Query { values.toSet() }

fun <T> Query<T>.filter(predicate: (T) -> Boolean): Query<T> = Query { matches().filter(predicate).toSet() }

fun <T, R> Query<T>.map(f: (T) -> R): Query<R> = Query { matches().map(f).toSet() }

/** Entities whose [property] holds one of the query's values. */
fun <E : Any, V> Query<V>.lookup(property: KProperty1<E, V>): Query<E> = Query {
  @Suppress("UNCHECKED_CAST")
  matches().flatMap { Db.current.findBy(Any::class, Attributes.id(property), it) as List<E> }.toSet()
}

/** Runs [body] for each match while it stays a match; it is cancelled when the match goes away. */
suspend fun <T> Query<T>.launchOnEach(body: suspend CoroutineScope.(T) -> Unit): Unit = coroutineScope {
  val jobs = HashMap<T, Job>()
  asFlow().collect { current ->
    (jobs.keys - current).forEach { jobs.remove(it)?.cancel() }
    (current - jobs.keys).forEach { match -> jobs[match] = launch { body(match) } }
  }
}

suspend fun <T> Query<T>.collect(body: suspend CoroutineScope.(T) -> Unit) = asFlow().collect { it.forEach { match -> coroutineScope { body(match) } } }

@JvmName("collectQuery")
suspend fun <T> collect(query: Query<T>, body: suspend (T) -> Unit) = query.collect { body(it) }

/** Runs [body] for each new match; a newer match cancels the run for the one before. */
suspend fun <T> Query<T>.collectLatest(body: suspend CoroutineScope.(T) -> Unit) {
  var seen = emptySet<T>()
  asFlow().collectLatest { matches ->
    val new = matches - seen
    seen = matches
    new.forEach { match -> coroutineScope { body(match) } }
  }
}

/** Runs [body] with the current match, cancelled and run again when the match changes. */
suspend fun <T, R> Query<T>.withCurrentMatch(body: suspend CoroutineScope.(T) -> R) {
  asFlow().collectLatest { matches -> matches.firstOrNull()?.let { coroutineScope { body(it) } } }
}

/** The result of `tryWithEntities`: its value, null when an entity went away. */
val <T> T?.successOrNull: T? get() = this
fun <T> T?.getOrNull(): T? = this
