/*
 * Defines a FlowRow-scoped content lambda with an empty body, so it emits nothing.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

internal val ComposePreviewBannersProcessFailureBannerTextOnlyClosure: (@Composable FlowRowScope.() -> Unit) = {
}
