/*
 * Terminal callback for the logcat view that clears the given output's terminal through the plugin
 * scope, ignoring the terminal state.
 */
package fleet.mercury.frontend.logcat

import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.kernel.plugins.PluginScope

internal object LogcatViewNonEmptyLogcatViewClosure1x4 : (PluginScope, EntityWithOutput, TerminalState) -> Unit {
  override fun invoke(scope: PluginScope, entityWithOutput: EntityWithOutput, state: TerminalState) {
    scope.clearTerminal(entityWithOutput)
  }
}
