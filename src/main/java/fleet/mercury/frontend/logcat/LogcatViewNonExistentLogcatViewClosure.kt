package fleet.mercury.frontend.logcat

import androidx.compose.foundation.layout.BoxScope

import fleet.compose.theme.components.UiText

import noria.NoriaContext

internal object LogcatViewNonExistentLogcatViewClosure : (BoxScope) -> Unit {
  override fun invoke(scope: BoxScope) {
    with(scope as NoriaContext) {
      UiText("No Android project found to use Logcat.")
    }
  }
}
