/*
 * Wraps BoxScope content in a lambda that just calls it, adding no layout.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal fun ComposePreviewBannersBorderWithoutSidesClosure1x1(content: (@Composable BoxScope.() -> Unit)): (@Composable BoxScope.() -> Unit) = {
    content()
}
