/*
 * Sets up the view for an existing logcat tab entity. The tab can be closed by shortcut or button
 * but never automatically, reports the entity's location as current, and renders LogcatView over
 * the entity's session.
 */
package fleet.mercury.frontend.logcat

import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle

internal class LogcatViewTypeLogcatViewTypeClosure1x2x1(private val entity: LogcatTabEntity) :
  (ViewBuilder<LogcatLocation>, ViewHandle<LogcatLocation>) -> Renderer {
  override fun invoke(builder: ViewBuilder<LogcatLocation>, handle: ViewHandle<LogcatLocation>): Renderer = with(builder) {
    closingPolicy {
      allowClosingByShortcut = true
      allowClosingByButton = true
      canBeAutomaticallyClosed {
        false
      }
    }
    currentLocation {
      entity.toLocation()
    }
    Renderer {
      LogcatView(entity.session, entity.toString())
    }
  }
}
