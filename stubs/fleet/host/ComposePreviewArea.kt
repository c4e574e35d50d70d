// The Compose Preview area of the plug-in (`createComposePreview()` in MercuryPlugin.load) with the host's gutter and
// the preview backend.
package fleet.host

import fleet.mercury.frontend.compose.createComposePreview
import mercury.backend.composePreviewBackend

val composePreviewArea = Area("compose preview", { createComposePreview() }) {
  gutterCommands()
  composePreviewBackend()
}
