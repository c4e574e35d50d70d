/*
 * Focus data callback for the stop button that puts the given run node into the focus data context
 * under runNodeFromUniqueContext.
 */
package fleet.mercury.frontend.logcat

import fleet.common.run.api.RunNodeEntity
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.run.api.runNodeFromUniqueContext

internal class LogcatViewStopExecutionButtonClosure1x1(private val runNodeEntity: RunNodeEntity) : (FocusDataContext) -> Unit {
  override fun invoke(focusDataContext: FocusDataContext) {
    focusDataContext.put(runNodeFromUniqueContext, runNodeEntity)
  }
}
