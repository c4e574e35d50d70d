/*
 * Registers the Compose preview contributions of a plugin and supplies shared setup for views
 * bound to a preview. createComposePreview starts a worker over tab open requests, declares two
 * view types, and adds actions, settings and a gutter renderer. configurePreviewBoundView builds
 * each view's header from the single ComposePreviewRenderingEntity, if one exists, and closes the
 * view once the disablePreviews setting becomes true. iconOf maps the target platform to the
 * header icon.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.singletonOrNull

import fleet.frontend.actions.actions
import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.viewType
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.settings.settings
import fleet.common.settings.querySettingsKey
import fleet.kernel.waitFor
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.collectLatest
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.ComposePreviewTabOpenRequest
import fleet.mercury.common.compose.ComposePreviewTargetInfo
import fleet.mercury.common.compose.preview.disablePreviews
import fleet.mercury.frontend.compose.gutter.registerComposePreviewGutterRenderer
import fleet.mercury.frontend.compose.preview.composePreviewActions
import fleet.mercury.protocol.compose.ComposePreviewRunningPlatform
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.navigation.common.api.ViewTypeId

import noria.NoriaContext
import noria.model.ActionId
import noria.model.ThemeKey

fun ContributionScope.createComposePreview() {
  worker("Compose preview tab opener") {
    // Runs for the worker's lifetime, passing each ComposePreviewTabOpenRequest match to the
    // closure.
    each<ComposePreviewTabOpenRequest>().collectLatest(ComposePreviewEntryCreateComposePreviewClosure1x1())
  }

  viewType(ComposePreviewViewId, ComposePreviewLocation.serializer(), ComposePreviewEntryCreateComposePreviewClosure2)
  viewType(ComposePreviewBuildOutputViewId, ComposePreviewBuildOutputLocation.serializer(), ComposePreviewEntryCreateComposePreviewClosure3)

  actions(ComposePreviewEntryCreateComposePreviewClosure4)

  composePreviewActions()

  settings(ComposePreviewEntryCreateComposePreviewClosure5)

  registerComposePreviewGutterRenderer()
}

val openComposePreviewActionId = ActionId("open/compose-preview/output")

internal val ComposePreviewBuildOutputViewId: ViewTypeId<ComposePreviewBuildOutputLocation> = ViewTypeId(
  "fleet.mercury.compose.preview.build.output")

internal val ComposePreviewViewId: ViewTypeId<ComposePreviewLocation> = ViewTypeId("fleet.mercury.compose.preview")

/**
 * Common configuration shared by preview views that are bound to a [ComposePreviewRenderingEntity].
 * It registers a close-when-preview-disabled watcher and a tab header derived from the current preview target.
 */
internal fun <T : Any> ViewTypeBuilder<T>.configurePreviewBoundView(
  displayName: (targetInfo: ComposePreviewTargetInfo?) -> String,
  content: @Composable NoriaContext.() -> Unit,
): Open<T> {
  // Every navigation to these views replaces the current history entry instead of adding one,
  // whatever the arguments.
  shouldReplaceHistoryEntry { _, _, _ -> true }

  return Open {
    this@configurePreviewBoundView.View { handle ->
      header {
        // This is null when no rendering entity exists. Then displayName receives a null target,
        // and iconOf falls back to the desktop icon.
        val rendering = singletonOrNull(ComposePreviewRenderingEntity::class)
        val targetInfo = rendering?.targetInfo
        this.displayName = displayName(targetInfo)
        this.icon = iconOf(targetInfo?.platform)
      }

      // No location is supplied for persistence.
      persistentLocation { null }

      closingPolicy {
        allowClosingByShortcut = true
        allowClosingByButton = true
      }

      Renderer {
        LaunchedBackgroundEffect {
          // Suspends until the disablePreviews setting reads true, then closes this view's handle
          // inside a change transaction.
          waitFor { querySettingsKey(disablePreviews) }
          change { handle.close(this) }
        }

        // The caller's content renders alongside the watcher, so every view built here closes
        // itself when previews are disabled.
        content()
      }
    }
  }
}

private fun iconOf(platform: ComposePreviewRunningPlatform?): ThemeKey<String> {
  val iconKeys = IconKeys.Plugins.Mercury
  return when (platform) {
    // A null platform, as when no rendering entity exists yet, shares the desktop icon.
    ComposePreviewRunningPlatform.Desktop, null -> iconKeys.composePreviewDesktop
    ComposePreviewRunningPlatform.Android -> iconKeys.composePreviewAndroid
  }
}
