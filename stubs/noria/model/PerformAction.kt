// Stand-in for noria's action dispatch: runs the action registered under an id with an action context.
package noria.model

/** The actions the host and the plug-in registered, by id. */
val actionCallbacks = HashMap<ActionId, (ActionContext) -> Unit>()

/** Runs the plug-in's registered actions; the host sets it. */
var registeredActions: (ActionContext, ActionId) -> Unit = { _, actionId -> error("no action ${actionId.id}") }

fun performAction(actionContext: ActionContext, actionId: ActionId) {
  val callback = actionCallbacks[actionId] ?: return registeredActions(actionContext, actionId)
  callback(actionContext)
}

@JvmName("performActionExtension")
fun ActionContext.performAction(actionId: ActionId) = performAction(this, actionId)
