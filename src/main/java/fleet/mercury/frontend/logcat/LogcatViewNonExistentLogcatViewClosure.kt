package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import fleet.compose.theme.components.UiText

import noria.NoriaContext

internal val LogcatViewNonExistentLogcatViewClosure: @Composable BoxScope.() -> Unit = {
  val scope = this
    with(scope as NoriaContext) {
      UiText("No Android project found to use Logcat.")
    }
}
