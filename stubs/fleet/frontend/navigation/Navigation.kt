// Stand-in for Fleet's navigation: view types registered by the plug-in, opened as tabs at a location.
package fleet.frontend.navigation

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.ToolPosition
import com.jetbrains.rhizomedb.ChangeScope
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import fleet.navigation.common.api.ViewTypeId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.DataKey
import noria.model.ThemeKey
import java.util.WeakHashMap

class ContextFile(val fileAddress: FileAddress)

/** The folder in focus: the one of the open file. */
val ContextDirectory = DataKey<ContextFile>("contextDirectory")

class ViewTypeRegistration<L>(val id: ViewTypeId<L>, val serializer: KSerializer<L>, val setup: ViewTypeBuilder<L>.() -> Open<L>)

fun <L> ContributionScope.viewType(viewTypeId: ViewTypeId<L>, serializer: KSerializer<L>, setup: ViewTypeBuilder<L>.() -> Open<L>) {
  val registration = ViewTypeRegistration(viewTypeId, serializer, setup)
  Navigation.current.viewTypes[viewTypeId.id] = registration
  contribute("viewType", viewTypeId.id, registration)
}

class Open<L>(val open: suspend (L) -> View<L>?)

class View<L>(val userEntity: Entity?, val block: ViewBuilder<L>.(ViewHandle<L>) -> Renderer)

class Renderer(val content: @Composable NoriaContext.() -> Unit)

class DefaultLocation<L>(val location: () -> L?)

class ViewTypeBuilder<L> {
  var displayName: String = ""
  var icon: fleet.frontend.icons.IconKey? = null
  var defaultPosition: ToolPosition? = null
  var navigateAcrossTabGroups: Boolean = false
  /** Whether a new view of the type replaces the open one, instead of opening a second tab. */
  var replacesHistoryEntry: (Any?, Any?, Any?) -> Boolean = { _, _, _ -> false }

  fun shouldReplaceHistoryEntry(f: (Any?, Any?, Any?) -> Boolean) {
    replacesHistoryEntry = f
  }
  var defaultLocation: (DefaultLocationBuilder<L>.() -> DefaultLocation<L>)? = null

  fun defaultLocation(builder: DefaultLocationBuilder<L>.() -> DefaultLocation<L>) {
    defaultLocation = builder
  }

  fun Open(open: suspend (L) -> View<L>?): Open<L> = fleet.frontend.navigation.Open(open)
  fun View(block: ViewBuilder<L>.(ViewHandle<L>) -> Renderer): View<L> = View(null, block)
  fun View(entity: Entity?, block: ViewBuilder<L>.(ViewHandle<L>) -> Renderer): View<L> = fleet.frontend.navigation.View(entity, block)
}

/** Builds the location a view opens at when no location is given, from the data of the focused place. */
class DefaultLocationBuilder<L>(private val context: ActionContext) {
  val actions = mutableListOf<String>()

  fun defineJumpAction() { actions += "jump" }
  fun defineNewAction() { actions += "new" }
  fun <T> optional(key: DataKey<T>): DataKey<T> = key
  @Suppress("UNCHECKED_CAST")
  fun <T> getValue(key: DataKey<T>): T? = context[key] as T?
  fun DefaultLocation(location: () -> L?): DefaultLocation<L> = fleet.frontend.navigation.DefaultLocation(location)
}

class ClosingPolicy {
  var allowClosingByShortcut = false
  var allowClosingByButton = false
  var canBeAutomaticallyClosed: () -> Boolean = { true }

  fun canBeAutomaticallyClosed(f: () -> Boolean) {
    canBeAutomaticallyClosed = f
  }
}

/** The tab's title and icon, read again each time the tab is shown. */
class ViewHeader {
  var displayName: String = ""
  var icon: ThemeKey<String>? = null
  var tooltipText: String? = null
}

class ViewBuilder<L> {
  val closingPolicy = ClosingPolicy()
  var header: (ViewHeader.() -> Unit)? = null
  var navigationSupport: ((L) -> Navigation)? = null

  fun navigationSupport(f: (L) -> Navigation) {
    navigationSupport = f
  }

  fun header(f: ViewHeader.() -> Unit) {
    header = f
  }

  fun persistentLocation(f: () -> L?) {}
  var currentLocation: () -> L? = { null }

  fun closingPolicy(f: ClosingPolicy.() -> Unit) = closingPolicy.f()
  fun currentLocation(f: () -> L?) {
    currentLocation = f
  }

  fun Renderer(content: @Composable NoriaContext.() -> Unit): Renderer = fleet.frontend.navigation.Renderer(content)
}

class ViewHandle<L>(val viewTypeId: ViewTypeId<L>, title: String, val userEntity: Entity?) {
  lateinit var builder: ViewBuilder<L>
  lateinit var renderer: Renderer
  var position: ToolPosition? = null
  private val defaultTitle = title
  val title: String get() = builder.header?.let { ViewHeader().apply(it).displayName.ifEmpty { null } } ?: defaultTitle

  fun close(changeScope: ChangeScope) {
    val navigation = Navigation.current
    if (navigation.tabs.remove(this)) navigation.onClose(this)
  }
}

/** How an open tab moves to a new location, instead of a new tab being opened. */
interface Navigation {
  suspend fun CoroutineScope.navigate()

  companion object {
    private val all = WeakHashMap<Db, Tabs>()
    val current: Tabs get() = synchronized(all) { all.getOrPut(Db.current) { Tabs() } }
  }
}

/** The view types and the open tabs of a host (one per store). */
class Tabs {
  val viewTypes = LinkedHashMap<String, ViewTypeRegistration<*>>()
  val tabs = mutableListOf<ViewHandle<*>>()
  var onOpen: (ViewHandle<*>) -> Unit = {}
  var onClose: (ViewHandle<*>) -> Unit = {}
}

/** Opens a new tab of the view type at [location], or moves its open tab there if the tab supports it. */
suspend fun <L> navigate(viewTypeId: ViewTypeId<L>, location: L, opts: ShowOpts): ViewHandle<L>? {
  val navigation = Navigation.current
  @Suppress("UNCHECKED_CAST")
  navigation.tabs.lastOrNull { it.viewTypeId == viewTypeId && it.builder.navigationSupport != null }?.let { tab ->
    tab as ViewHandle<L>
    with(tab.builder.navigationSupport!!(location)) { coroutineScope { navigate() } }
    return tab
  }
  @Suppress("UNCHECKED_CAST")
  val registration = navigation.viewTypes[viewTypeId.id] as ViewTypeRegistration<L>? ?: error("no view type ${viewTypeId.id}")
  val builder = ViewTypeBuilder<L>()
  val view = registration.setup(builder).open(location) ?: return null
  val handle = ViewHandle(viewTypeId, builder.displayName.ifEmpty { viewTypeId.id }, view.userEntity)
  handle.builder = ViewBuilder()
  handle.renderer = view.block(handle.builder, handle)
  handle.position = builder.defaultPosition
  navigation.tabs.filter { it.viewTypeId == viewTypeId && builder.replacesHistoryEntry(it, handle, location) }.forEach { navigation.tabs -= it }
  navigation.tabs += handle
  navigation.onOpen(handle)
  return handle
}

/** The location a view type opens at by default, from the data in [context]. */
fun <L> defaultLocation(registration: ViewTypeRegistration<L>, context: ActionContext): L? {
  val builder = ViewTypeBuilder<L>()
  registration.setup(builder)
  return builder.defaultLocation?.invoke(DefaultLocationBuilder(context))?.location?.invoke()
}
