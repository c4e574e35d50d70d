/*
 * Composable box content that only renders a fixed text saying the view is waiting for Logcat to
 * connect.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText

internal val LogcatViewEmptyLogcatViewClosure: @Composable BoxScope.() -> Unit = {
    UiText("Waiting for Logcat to connect")
}
