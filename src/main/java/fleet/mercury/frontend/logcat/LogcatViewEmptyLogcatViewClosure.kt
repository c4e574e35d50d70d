package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.theme.components.UiText

internal object LogcatViewEmptyLogcatViewClosure : (BoxScope) -> Unit {
  override fun invoke(scope: BoxScope) {
    scope.UiText("Waiting for Logcat to connect")
  }
}
