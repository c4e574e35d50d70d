/*
 * A base for terminal markup processors limited to the given task types. A line of run output gets
 * one always-visible link over the subclass's match, but only when the output belongs to a
 * RunNodeEntity whose request has a single shared project root and whose task type is listed.
 * Clicks resolve the same request and project root and hand them to the subclass's onClick. When
 * they cannot be resolved, the click propagates with CONTINUE. Subclasses supply only the match
 * and the click action.
 */
package fleet.mercury.frontend.execution

import andel.text.TextFragmentCharSequence
import andel.text.TextLine
import andel.text.TextRange

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import fleet.protocol.run.TaskType

import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate
import noria.model.editorScheme

/**
 * The taskTypes value is tested with in, so a subclass that passes no types never marks any line.
 */
abstract class MercuryRunTaskTerminalMarkupProcessor(private vararg val taskTypes: TaskType) : TerminalMarkupProcessor {
  override fun produceMarkupForLine(line: TextLine, outputHolderEntity: EntityWithOutput?): List<TerminalMarkupData> {
    val runTaskRequestEntity = (outputHolderEntity as? RunNodeEntity)?.requestEntity() ?: return emptyList()
    // This mirrors the check in onClick, so a link is shown only where a click can resolve a
    // project root.
    runTaskRequestEntity.projectRoot ?: return emptyList()

    if (runTaskRequestEntity.runTask.type !in taskTypes) return emptyList()

    val matchResult = findMatchResult(line.asCharSequence()) ?: return emptyList()
    // The match's inclusive first..last range is passed as an IntRange, so a match over characters
    // 5 to 12 becomes 5..12.
    return listOf(TerminalMarkupData(TextRange(matchResult.range.first..matchResult.range.last),
                                     editorScheme.alwaysVisibleLink))
  }

  /**
   * Returns the single match to link on this line, or null for no markup.
   */
  protected abstract fun findMatchResult(chars: TextFragmentCharSequence): MatchResult?

  override suspend fun onClick(popup: StateCell<NoriaContext.() -> Unit>,
                               line: TextLine,
                               targetRange: TextRange,
                               outputHolderEntity: EntityWithOutput?): Propagate {
    // When the output is not from a RunNodeEntity or has no request, the click is passed on
    // unhandled.
    val runTaskRequestEntity = (outputHolderEntity as? RunNodeEntity)?.requestEntity() ?: return Propagate.CONTINUE
    val projectRootEntity = runTaskRequestEntity.projectRoot ?: return Propagate.CONTINUE

    return onClick(popup, line, targetRange, outputHolderEntity, runTaskRequestEntity, projectRootEntity)
  }

  protected abstract suspend fun onClick(popup: StateCell<NoriaContext.() -> Unit>,
                                         line: TextLine,
                                         targetRange: TextRange,
                                         outputHolderEntity: EntityWithOutput?,
                                         runTaskRequestEntity: RunTaskRequestEntity,
                                         projectRootEntity: SharedProjectRootEntity): Propagate

  companion object {
    /**
     * This is null when the request has no run config or it lacks a single shared project root.
     */
    private inline val RunTaskRequestEntity.projectRoot: SharedProjectRootEntity?
      get() = runConfigEntity?.singleSharedProjectRoot()
  }
}
