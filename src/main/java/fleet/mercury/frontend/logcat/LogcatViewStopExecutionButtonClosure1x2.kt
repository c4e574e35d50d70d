/*
 * Click handler for the stop button that performs the Stop run action using the handler scope's
 * action context.
 */
package fleet.mercury.frontend.logcat

import fleet.frontend.ui.triggers.RunActionId

import noria.model.performAction
import noria.ui.events.HandlerScope

internal object LogcatViewStopExecutionButtonClosure1x2 : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    performAction(scope.actionContext, RunActionId.Stop.id)
  }
}
