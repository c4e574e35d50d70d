// Stand-in for Fleet's plug-in framework: a plug-in loads its contributions into a ContributionScope; the host
// records them in order and launches the workers after loading.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

interface Plugin<T> {
  val key: Key<T>
  fun ContributionScope.load(pluginScope: PluginScope)

  interface Key<T>
}

interface PluginScope : CoroutineScope

class Contribution(val kind: String, val key: String, val value: Any?) {
  override fun toString() = "$kind $key"
}

interface ContributionScope : ChangeScope {
  val contributorScope: PluginScope
  val contributions: MutableList<Contribution>

  fun worker(name: String = "", body: suspend CoroutineScope.() -> Unit) {
    contribute("worker", name.ifEmpty { "worker ${contributions.count { it.kind == "worker" } + 1}" }, body)
  }
}

fun ContributionScope.contribute(kind: String, key: Any?, value: Any?) {
  contributions += Contribution(kind, key.toString(), value)
}

fun ContributionScope.worker(task: suspend () -> Unit) = worker { task() }

fun findPluginScope(key: Plugin.Key<*>): PluginScope = PluginScopes.scopes[key] ?: error("plug-in $key is not loaded")

object PluginScopes {
  val scopes = HashMap<Plugin.Key<*>, PluginScope>()
}

/** Runs [body] once this entity is deleted, unless the plug-in stops first. */
fun Entity.onDispose(scope: PluginScope, body: () -> Unit) {
  val entity = this
  scope.launch {
    waitFor { !com.jetbrains.rhizomedb.exists(entity) }
    body()
  }
}
