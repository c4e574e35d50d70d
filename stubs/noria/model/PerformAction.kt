// Stand-in for noria's action dispatch: runs the action registered under an id with an action context.
package noria.model

/** The actions the host and the plug-in registered, by id. */
val actionCallbacks = HashMap<ActionId, (ActionContext) -> Unit>()

fun performAction(actionContext: ActionContext, actionId: ActionId) {
  val callback = actionCallbacks[actionId] ?: error("no action ${actionId.id}")
  callback(actionContext)
}
