/*
 * Factory that creates the initial query text input, seeded from the query of the session's
 * current filter.
 */
package fleet.mercury.frontend.logcat

import fleet.mercury.common.LogcatSession

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal class LogcatViewNonEmptyLogcatViewQueryClosure1x1(private val session: LogcatSession) : () -> TextInputData {
  override fun invoke(): TextInputData = createTextInputData(session.filter.query)
}
