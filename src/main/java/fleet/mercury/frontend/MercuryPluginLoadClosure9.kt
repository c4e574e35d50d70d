/*
 * Acts as a factory that returns a new MercuryXcodeInvalidDevelopmentTeamTerminalMarkupProcessor
 * on every call, with no state shared between calls.
 */
package fleet.mercury.frontend

import fleet.mercury.frontend.execution.MercuryXcodeInvalidDevelopmentTeamTerminalMarkupProcessor

internal object MercuryPluginLoadClosure9 :
  () -> MercuryXcodeInvalidDevelopmentTeamTerminalMarkupProcessor {
  override fun invoke(): MercuryXcodeInvalidDevelopmentTeamTerminalMarkupProcessor {
    return MercuryXcodeInvalidDevelopmentTeamTerminalMarkupProcessor()
  }
}
