/*
 * Run output settings that switch soft wrap off and let long output lines scroll horizontally
 * instead.
 */
package fleet.mercury.frontend

import fleet.frontend.run.api.RunOutputModifier

internal object DisableSoftWrapRunOutputModifier : RunOutputModifier {
  override val softWrapEnabled: Boolean
    get() = false

  override val isHorizontallyScrollable: Boolean
    get() = true
}
