package fleet.mercury.frontend.kdoctor

import andel.text.TextLine
import andel.text.TextRange
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import fleet.mercury.common.kdoctor.KdoctorLaunchEntity
import noria.model.editorScheme

/**
 * Base [TerminalMarkupProcessor] for Kdoctor's run output, which marks the first match of [regex]
 * as a link when the output belongs to a Kdoctor launch.
 */
abstract class KdoctorRegexTerminalMarkupProcessor(private val regex: Regex) : TerminalMarkupProcessor {
  /**
   * Gives at most one link, for the first match only, and none when the output has no Kdoctor
   * launch root.
   */
  override fun produceMarkupForLine(line: TextLine, outputHolderEntity: EntityWithOutput?): List<TerminalMarkupData> {
    return outputHolderEntity?.root?.let { _ ->
      regex.find(line.asCharSequence())?.range?.let { range ->
        listOf(TerminalMarkupData(TextRange(range), editorScheme.alwaysVisibleLink))
      }
    } ?: emptyList()
  }

  /**
   * Null unless this is a RunNodeEntity that some KdoctorLaunchEntity references as its runNode.
   */
  protected val EntityWithOutput.root: SharedProjectRootEntity?
    get() = (this as? RunNodeEntity)
      ?.let { runNode ->
        lookupOne(KdoctorLaunchEntity::runNode, runNode)
      }
      ?.root
}
