package fleet.mercury.frontend.compose

import fleet.compose.theme.LocalTriggerToPreferredChord
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.mercury.frontend.compose.preview.ComposePreviewActionIds
import noria.NoriaContext
import noria.model.ActionContext
import noria.ui.events.Chord

internal class PreviewOverlayWithBuildStatusContextMenuClosure2(val onBuildClicked: (ActionContext) -> Unit) :
  (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    val chord: Chord? = with(context) { LocalTriggerToPreferredChord.current }[ComposePreviewActionIds.refresh]
    context.Menu(
      listOf(
        MenuItem.Action(
          "Build & Refresh",
          shortcut = chord?.presentableText(),
          command = { onBuildClicked(it) }
        )
      )
    )
  }
}
