/*
 * Renders a "Details" link; a click performs the action identified by openComposePreviewActionId
 * through the surrounding action context.
 */
package fleet.mercury.frontend.compose

import androidx.compose.runtime.Composable

import noria.NoriaContext
import noria.model.performAction
import noria.ui.text.Link

internal val ComposePreviewBannersProcessFailureBannerClosure2x1: (@Composable NoriaContext.() -> Unit) = {
    Link("Details", onClick = {
      actionContext.performAction(openComposePreviewActionId)
    })
}
