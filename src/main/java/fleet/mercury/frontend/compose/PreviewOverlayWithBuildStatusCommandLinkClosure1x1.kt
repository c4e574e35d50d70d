/*
 * Wraps a click callback as a function object that passes each handler scope straight through to
 * it.
 */
package fleet.mercury.frontend.compose

import noria.ui.events.HandlerScope

internal class PreviewOverlayWithBuildStatusCommandLinkClosure1x1(val onClick: (HandlerScope) -> Unit) : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    onClick(handlerScope)
  }
}
