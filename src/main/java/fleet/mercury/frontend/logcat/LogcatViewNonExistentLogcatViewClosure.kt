/*
 * Composable box content shown in place of logcat when no Android project is found.
 */
package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import fleet.compose.theme.components.UiText

internal val LogcatViewNonExistentLogcatViewClosure: @Composable BoxScope.() -> Unit = {
    UiText("No Android project found to use Logcat.")
}
