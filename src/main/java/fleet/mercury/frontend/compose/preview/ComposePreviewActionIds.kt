package fleet.mercury.frontend.compose.preview

import noria.model.ActionId

object ComposePreviewActionIds {
  val Refresh: ActionId = ActionId("mercury/compose-preview/refresh")
}
