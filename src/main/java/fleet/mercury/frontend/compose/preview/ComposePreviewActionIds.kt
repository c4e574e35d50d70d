/*
 * Holds the action identifier under which the preview refresh action is registered.
 */
package fleet.mercury.frontend.compose.preview

import noria.model.ActionId

object ComposePreviewActionIds {
  val refresh: ActionId = ActionId("mercury/compose-preview/refresh")
}
