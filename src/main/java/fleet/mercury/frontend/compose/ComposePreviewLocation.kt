/*
 * Serializable singleton without properties, so serializing it carries no data.
 */
package fleet.mercury.frontend.compose

import kotlinx.serialization.Serializable

@Serializable
internal data object ComposePreviewLocation
