/*
 * Builds a composable context menu with one "Build & Refresh" item that calls the given callback
 * with the item's action context.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.Composable
import fleet.compose.theme.LocalTriggerToPreferredChord
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.mercury.frontend.compose.preview.ComposePreviewActionIds
import noria.NoriaContext
import noria.model.ActionContext
import noria.ui.events.Chord

/**
 * The shortcut label comes from the chord bound to the preview refresh action id, and the item
 * shows no shortcut when none is bound.
 */
internal fun PreviewOverlayWithBuildStatusContextMenuClosure2(onBuildClicked: (ActionContext) -> Unit):
  @Composable NoriaContext.() -> Unit = {
    val chord: Chord? = LocalTriggerToPreferredChord.current[ComposePreviewActionIds.refresh]
    Menu(
      listOf(
        MenuItem.Action(
          "Build & Refresh",
          shortcut = chord?.presentableText(),
          command = { onBuildClicked(it) }
        )
      )
    )
}
