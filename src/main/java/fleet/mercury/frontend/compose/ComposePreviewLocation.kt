package fleet.mercury.frontend.compose

import kotlinx.serialization.Serializable

@Serializable
private data object ComposePreviewLocation
