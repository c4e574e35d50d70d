package fleet.mercury.frontend.kdoctor

import andel.text.TextLine
import andel.text.TextRange
import fleet.common.run.api.output.EntityWithOutput
import fleet.kernel.change
import fleet.kernel.newShared
import fleet.kernel.shared
import fleet.mercury.common.entities.XcodeLaunchRequestEntity
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate

internal val LAUNCH_XCODE_REGEX = "Launch Xcode".toRegex()

/**
 * Marks "Launch Xcode" in Kdoctor's output as a link. A click creates a shared [XcodeLaunchRequestEntity]
 * for the project root of the Kdoctor launch instead of launching Xcode directly.
 */
class KdoctorLaunchXcodeTerminalMarkupProcessor : KdoctorRegexTerminalMarkupProcessor(LAUNCH_XCODE_REGEX) {
  // Yields CONTINUE when the output has no Kdoctor launch root, so the click falls through; STOP
  // once a request is recorded.
  override suspend fun onClick(popup: StateCell<(NoriaContext) -> Unit>, line: TextLine, targetRange: TextRange, outputHolderEntity: EntityWithOutput?): Propagate {
    return outputHolderEntity?.root?.let { root ->
      change {
        shared {
          // The request is created inside change and shared blocks, so it is recorded as a shared
          // entity rather than acted on here.
          newShared(XcodeLaunchRequestEntity::class) { this.root = root }
        }
      }
      Propagate.STOP
    } ?: Propagate.CONTINUE
  }
}
