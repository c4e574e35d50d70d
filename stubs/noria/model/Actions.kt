// Stand-in for noria's action model: an action is built once; in an action context its presenter tells whether it
// shows, under which name, and what its callback does. An action whose required data the context lacks is not shown.
package noria.model

import fleet.frontend.icons.IconKey
import kotlinx.coroutines.CoroutineScope

class Action(val id: ActionId, val displayName: String, val builder: ActionBuilder.() -> Presenter)

fun buildAction(id: ActionId, name: String, builder: ActionBuilder.() -> Presenter): Action = Action(id, name, builder)

class ActionRegistrar {
  val actions = mutableListOf<Action>()

  fun action(id: ActionId, displayName: String, callback: ActionBuilder.() -> Presenter) {
    actions += Action(id, displayName, callback)
  }
}

class Requirement<T>(val key: DataKey<T>)

class Presenter(val present: PresenterScope.() -> Unit)

class ActionBuilder {
  val requirements = mutableListOf<Requirement<*>>()
  val aliases = mutableListOf<String>()
  var icon: IconKey? = null

  fun <T> required(key: DataKey<T>): Requirement<T> = Requirement(key).also { requirements += it }
  fun nameAliases(vararg names: String) { aliases += names }
  fun setDefaultIcon(icon: IconKey) { this.icon = icon }
  fun dynamic(present: PresenterScope.() -> Unit): Presenter = Presenter(present)
  fun callback(body: CallbackScope.() -> Unit): Presenter = Presenter { callback(body) }
}

/** What an action looks like in a context: shown or hidden, its name, and its callback if it can run. */
class PresenterScope(val context: ActionContext, var name: String) {
  var hidden = false
  var callback: (CallbackScope.() -> Unit)? = null

  @JvmName("name") fun setName(name: String) { this.name = name }
  @JvmName("hide") fun setHidden(hidden: Boolean) { this.hidden = hidden }
  fun callback(body: CallbackScope.() -> Unit) { callback = body }
  fun <T> getValue(requirement: Requirement<T>): T = context.value(requirement.key)
  val <T> Requirement<T>.value: T @JvmName("requiredValue") get() = getValue(this)
}

class CallbackScope(val context: ActionContext, val coroutineScope: CoroutineScope) {
  fun <T> getValue(requirement: Requirement<T>): T = context.value(requirement.key)
  val <T> Requirement<T>.value: T @JvmName("requiredValue") get() = getValue(this)
}

/** Presents [action] in [context]: null when the context lacks a value that the action requires. */
fun present(action: Action, context: ActionContext): PresenterScope? {
  val builder = ActionBuilder()
  val presenter = builder.(action.builder)()
  if (builder.requirements.any { context.valueOrNull(it.key) == null }) return null
  return PresenterScope(context, action.displayName).apply(presenter.present)
}
