/*
 * Links Xcode's unavailable-bundle-identifier error in the output of Xcode app and test run tasks.
 * On click it starts the set-bundle-identifier action for that project root and run task, and the
 * click is consumed.
 */
package fleet.mercury.frontend.execution

import andel.text.TextFragmentCharSequence
import andel.text.TextLine
import andel.text.TextRange

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.kernel.plugins.PluginScope
import fleet.mercury.frontend.util.setBundleIdentifierAction
import fleet.mercury.protocol.XcodeAppRunTask
import fleet.mercury.protocol.XcodeTestRunTask

import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate

class MercuryXcodeInvalidBundleIdentifierTerminalMarkupProcessor(private val pluginScope: PluginScope) : MercuryRunTaskTerminalMarkupProcessor(XcodeAppRunTask.TYPE, XcodeTestRunTask.TYPE) {

  override fun findMatchResult(chars: TextFragmentCharSequence): MatchResult? {
    // The find call returns the first match on the line, so the link spans the whole error
    // sentence rather than just the quoted identifier.
    return NOT_AVAILABLE_BUNDLE_IDENTIFIER.find(chars)
  }

  override suspend fun onClick(popup: StateCell<NoriaContext.() -> Unit>,
                               line: TextLine,
                               targetRange: TextRange,
                               outputHolderEntity: EntityWithOutput?,
                               runTaskRequestEntity: RunTaskRequestEntity,
                               projectRootEntity: SharedProjectRootEntity): Propagate {
    pluginScope.setBundleIdentifierAction(projectRootEntity, runTaskRequestEntity.runTask)
    // STOP ends click propagation once the action has been started.
    return Propagate.STOP
  }

  companion object {
    /**
     * The pattern must match the message text in full. Its unescaped dots match any character, and
     * the captured identifier group is never read, since only the whole match range is used.
     */
    private val NOT_AVAILABLE_BUNDLE_IDENTIFIER: Regex =
      """error: Failed Registering Bundle Identifier: The app identifier "(.*)" cannot be registered to your development team because it is not available. Change your bundle identifier to a unique string to try again.""".toRegex()
  }
}
