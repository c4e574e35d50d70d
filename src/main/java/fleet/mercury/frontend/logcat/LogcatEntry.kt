/*
 * Registers the logcat view type and run-output markup processor.
 */
package fleet.mercury.frontend.logcat

import fleet.kernel.plugins.ContributionScope

fun ContributionScope.logcat() {
  logcatViewType()
  logcatRunOutputMarkupProcessor()
}
