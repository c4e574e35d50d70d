// The stand-in host's workbench commands: the plug-in's actions in the current context, notifications with their
// buttons, settings and feature flags.
package fleet.host

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.settings.HostSettings
import fleet.frontend.FeatureFlags
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.ContextFile
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.changeNow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import noria.model.Action
import noria.model.ActionContext
import noria.model.CallbackScope
import noria.model.present
import noria.ui.events.HandlerScope

/** The action context of the host's focus: the open file, then what the areas add. */
fun Host.actionContext(): ActionContext =
  actionData.fold(ActionContext().put(FleetDataKeys.files, listOfNotNull(file?.let { ContextFile(fileAddress(it)) }))) { context, data -> data(context) }

/** Runs the registered action [id] in the host's action context, as a user's shortcut would. */
fun Host.runAction(id: String, context: ActionContext = actionContext()) {
  val action = contributed<Action>("action").lastOrNull { it.id.id == id } ?: error("unknown action '$id'")
  val presented = present(action, context)
  val callback = presented?.callback?.takeIf { !presented.hidden } ?: return out.println("'${action.displayName}' is not available here")
  out.println("ran '${presented.name}'")
  CallbackScope(context, pluginScope).callback()
}

fun Host.workbenchCommands() {
  command("actions", "actions: the plug-in's actions in the current context (hidden or unavailable ones marked)") {
    val context = actionContext()
    contributed<Action>("action").forEach { action ->
      val presented = present(action, context)
      val state = when {
        presented == null -> " (unavailable)"
        presented.hidden -> " (hidden)"
        presented.callback == null -> " (disabled)"
        else -> ""
      }
      out.println("${action.id.id}: ${presented?.name ?: action.displayName}$state")
    }
  }
  command("notifications", "notifications: the notifications shown so far, numbered, with their buttons") {
    val shown = byEntityType(NotificationEntity::class)
    if (shown.isEmpty()) out.println("(no notifications)")
    shown.forEachIndexed { i, n ->
      out.println("${i + 1}. [${n.icon}] ${n.category.displayName}: ${n.title}" + (n.button?.let { " [${it.text}]" } ?: ""))
      n.text.trimEnd().lines().forEach { out.println("   $it") }
    }
  }
  command("notification-action", "notification-action N BUTTON: click the button of notification N") { args ->
    val n = args.substringBefore(' ').toInt()
    val notification = byEntityType(NotificationEntity::class).getOrNull(n - 1) ?: error("no notification $n")
    val button = notification.button?.takeIf { it.text == args.substringAfter(' ', "") } ?: error("notification $n has no button '${args.substringAfter(' ', "")}'")
    button.action(HandlerScope(actionContext()), notification)
  }
  command("setting", "setting KEY VALUE: set a setting (VALUE as JSON, else as text)") { args ->
    val value = args.substringAfter(' ', "")
    HostSettings.values[args.substringBefore(' ')] = runCatching { Json.parseToJsonElement(value) }.getOrElse { JsonPrimitive(value) }
    changeNow { }
  }
  command("flag", "flag NAME on|off: switch a feature flag (${FeatureFlags.values.keys.joinToString()})") { args ->
    val name = args.substringBefore(' ')
    require(name in FeatureFlags.values) { "no flag '$name'" }
    FeatureFlags.values[name] = args.substringAfter(' ') == "on"
    changeNow { }
  }
}
