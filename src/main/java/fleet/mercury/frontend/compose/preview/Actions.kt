/*
 * Contributes a "Build & Refresh Preview" action whose callback launches a coroutine in the
 * action's scope. The coroutine reads the target file from the preview rendering singleton and
 * asks the Android preview service to build it.
 */
package fleet.mercury.frontend.compose.preview

import com.jetbrains.rhizomedb.singleton
import fleet.common.services.singleService
import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import fleet.mercury.common.MercuryAndroidPreviewService
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.frontend.util.findConfiguredAndroidProjectRoot
import kotlinx.coroutines.launch
import noria.model.ActionRegistrar

fun ContributionScope.composePreviewActions() {
  actions(this) {
    refreshPreview()
  }
}

private fun ActionRegistrar.refreshPreview() {
  action(ComposePreviewActionIds.refresh, "Build & Refresh Preview") {
    callback { this.coroutineScope.launch { handleBuildAndroidAction() } }
  }
}

/**
 * Returns without building if there is no target info, no file path, no configured Android project
 * root, or no preview service for that project.
 */
private suspend fun handleBuildAndroidAction() {
  val info = singleton(ComposePreviewRenderingEntity::class).targetInfo ?: return
  val previewFile = info.filePath ?: return

  val project = findConfiguredAndroidProjectRoot() ?: return
  val previewSvc = singleService(MercuryAndroidPreviewService::class, project) ?: return
  previewSvc.requestBuild(project.id, previewFile)
}
