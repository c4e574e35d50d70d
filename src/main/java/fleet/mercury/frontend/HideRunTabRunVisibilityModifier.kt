/*
 * Run visibility policy that never shows a run tab but always adds the task to recents.
 */
package fleet.mercury.frontend

import fleet.frontend.run.api.RunVisibilityModifier
import fleet.protocol.run.RunTask

internal object HideRunTabRunVisibilityModifier : RunVisibilityModifier {
  override fun showRunTab(runTask: RunTask): Boolean = false

  override fun addToRecents(runTask: RunTask): Boolean = true
}
