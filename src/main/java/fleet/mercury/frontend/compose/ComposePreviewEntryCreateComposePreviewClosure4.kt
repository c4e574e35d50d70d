/*
 * Registers the action that opens the Compose preview build output view. When the action is
 * invoked with previews enabled, it launches a coroutine that queries for a single rendering
 * entity. Once a non-null entity is matched, it opens the output view in the last focused window.
 */
package fleet.mercury.frontend.compose

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.common.settings.querySettingsKey
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.kernel.rete.query
import fleet.kernel.rete.withCurrentMatch
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.preview.disablePreviews

import kotlinx.coroutines.launch

import noria.model.ActionRegistrar

internal object ComposePreviewEntryCreateComposePreviewClosure4 : (ActionRegistrar) -> Unit {
  override fun invoke(actionRegistrar: ActionRegistrar) {
    actionRegistrar.action(openComposePreviewActionId, "Open Compose Preview Output") {
      callback {
        // The setting is read once, when the action is invoked; if previews are disabled, no
        // coroutine is launched.
        if (querySettingsKey(disablePreviews)) {
          return@callback
        }
        // Launching lets the callback return right away while the query waits for a rendering
        // entity.
        coroutineScope.launch {
          // Opens the build output view once a rendering entity is present
          query { singletonOrNull(ComposePreviewRenderingEntity::class) }.withCurrentMatch { renderingEntity ->
            renderingEntity ?: return@withCurrentMatch
            // This is reached only for a non-null match, so the output view opens only while a
            // rendering entity exists.
            navigate(ComposePreviewBuildOutputViewId, ComposePreviewBuildOutputLocation, ShowOpts(window = lastFocusedWindow()))
          }
        }
      }
    }
  }
}
