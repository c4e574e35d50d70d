/*
 * Orders the steps for creating a new AVD and decides which ones can be opened from what the
 * entity has chosen so far.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

import fleet.mercury.common.NewAvdEntity

import java.util.Locale

enum class Step {
  HARDWARE,
  SOFTWARE,
  CONFIGURATION;

  /**
   * SOFTWARE becomes "Software".
   */
  val displayLabel
    get() = name.lowercase(Locale.ROOT).replaceFirstChar { it.uppercaseChar() }

  fun isAccessibleWhenEntityIs(entity: NewAvdEntity): Boolean = when (this) {
    HARDWARE -> true
    SOFTWARE -> entity.definition != null
    CONFIGURATION -> entity.definition != null && entity.systemImage != null
  }
}
