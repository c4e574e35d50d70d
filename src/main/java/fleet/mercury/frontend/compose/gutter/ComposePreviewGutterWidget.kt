package fleet.mercury.frontend.compose.gutter

import fleet.frontend.GutterWidget
import fleet.mercury.protocol.compose.PreviewLocation

/** The gutter widget of a @Preview function: its "Preview" button. */
data class ComposePreviewGutterWidget(val info: PreviewLocation) : GutterWidget
