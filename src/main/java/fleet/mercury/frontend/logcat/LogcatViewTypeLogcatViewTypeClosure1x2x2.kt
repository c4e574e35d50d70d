/*
 * Setup that ignores its handle and only renders NonExistentLogcatView, with no closing policy or
 * current location declared.
 */
package fleet.mercury.frontend.logcat

import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle

internal object LogcatViewTypeLogcatViewTypeClosure1x2x2 :
  (ViewBuilder<LogcatLocation>, ViewHandle<LogcatLocation>) -> Renderer {
  override fun invoke(builder: ViewBuilder<LogcatLocation>, handle: ViewHandle<LogcatLocation>): Renderer =
    builder.Renderer {
      NonExistentLogcatView()
    }
}
