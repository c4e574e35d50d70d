/*
 * Serializable choice of where a Compose preview runs: Android or desktop.
 */
package fleet.mercury.protocol.compose

import kotlinx.serialization.Serializable

@Serializable
enum class ComposePreviewRunningPlatform { Android, Desktop }
