// The host's part for Compose Preview (`createComposePreview()` in MercuryPlugin.load): its gutter and the preview
// backend.
package fleet.host

import mercury.backend.composePreviewBackend

val composePreviewArea = Area("compose preview") {
  gutterCommands()
  composePreviewBackend()
}
