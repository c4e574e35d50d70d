/*
 * Output predicate for the logcat view; both the nullable run configuration and the output go
 * unused.
 */
package fleet.mercury.frontend.logcat

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.output.EntityWithOutput

// Accepts every output
internal object LogcatViewNonEmptyLogcatViewClosure1x3 : (RunConfigEntity?, EntityWithOutput) -> Boolean {
  override fun invoke(entity: RunConfigEntity?, output: EntityWithOutput): Boolean = true
}
