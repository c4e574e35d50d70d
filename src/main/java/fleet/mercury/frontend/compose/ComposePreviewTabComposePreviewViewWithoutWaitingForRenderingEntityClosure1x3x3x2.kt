/*
 * Action handler with no state, declared as a singleton object, that triggers the preview refresh
 * action through the given action context.
 */
package fleet.mercury.frontend.compose

import fleet.mercury.frontend.compose.preview.ComposePreviewActionIds
import noria.model.ActionContext
import noria.model.performAction

internal object ComposePreviewTabComposePreviewViewWithoutWaitingForRenderingEntityClosure1x3x3x2 : (ActionContext) -> Unit {
  override fun invoke(actionContext: ActionContext) {
    actionContext.performAction(ComposePreviewActionIds.refresh)
  }
}
