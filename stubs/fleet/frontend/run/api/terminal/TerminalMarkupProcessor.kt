// Stand-in for Fleet's terminal markup: processors that turn parts of output lines into links.
package fleet.frontend.run.api.terminal

import andel.text.TextLine
import andel.text.TextRange
import fleet.common.run.api.output.EntityWithOutput
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.contribute
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate

class TerminalMarkupData(val range: TextRange, val style: String)

interface TerminalMarkupProcessor {
  fun produceMarkupForLine(line: TextLine, outputHolderEntity: EntityWithOutput?): List<TerminalMarkupData>

  suspend fun onClick(
    popup: StateCell<NoriaContext.() -> Unit>,
    line: TextLine,
    targetRange: TextRange,
    outputHolderEntity: EntityWithOutput?,
  ): Propagate
}

fun ContributionScope.terminalMarkupProcessor(factory: () -> TerminalMarkupProcessor) {
  contribute("terminalMarkupProcessor", "terminal markup processor", factory)
}
