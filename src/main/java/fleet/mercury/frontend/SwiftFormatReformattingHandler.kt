/*
 * Reformats Swift documents by sending the ranges to reformat to the Swift service's swift-format
 * call and applying the returned operation to the document. It falls back to the parent
 * ReformattingHandler's reformat when the feature flag is off, no service is found, or the
 * tryWithEntities block yields no success value. That block runs while watching the document, the
 * service and, in explicit mode, the editor.
 */
package fleet.mercury.frontend

import com.jetbrains.rhizomedb.Entity

import fleet.api.FileDescriptor
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import fleet.common.document.location
import fleet.common.services.singleService
import fleet.frontend.FeatureFlags
import fleet.frontend.code.formatter.api.ReformatMode
import fleet.frontend.code.formatter.api.ReformattingHandler
import fleet.frontend.code.formatter.api.applyOperationToDocument
import fleet.frontend.code.formatter.api.bindToEditorAndCreateReformatContext
import fleet.kernel.rete.successOrNull
import fleet.kernel.tryWithEntities
import fleet.mercury.common.FleetSwiftService
import fleet.protocol.code.formatter.ExternalFormattingTool
import fleet.rpc.core.retry

@Deprecated("This should go, because SwiftFormatter is present and is simpler")
object SwiftFormatReformattingHandler : ReformattingHandler() {

  override val priority: Double = 200.0

  const val IDENTIFIER: String = "swift-format-reformat"

  override fun isApplicable(document: DocumentEntity): Boolean {
    // Only Swift documents qualify, and the parent's own check must pass too.
    return document.languageId == swiftId && super.isApplicable(document)
  }

  override suspend fun reformatCausedSideEffects(document: DocumentEntity, mode: ReformatMode, externalFormattingTools: List<ExternalFormattingTool>): Boolean {
    // Local helper so each exit that gives up on swift-format delegates to the parent with the
    // same arguments.
    suspend fun fallbackReformat(): Boolean = super.reformatCausedSideEffects(document, mode, externalFormattingTools)

    if (!FeatureFlags.swiftUseSwiftFormat) {
      return fallbackReformat()
    }
    val formatterService = singleService(FleetSwiftService::class, document) ?: return fallbackReformat()
    // Only explicit reformats carry an editor; for implicit ones listOfNotNull drops the null from
    // the watched entities.
    val editorEntity: EditorEntity? = when (mode) {
      is ReformatMode.Explicit -> mode.editorEntity
      ReformatMode.Implicit -> null
    }
    // entities the reformat depends on
    val entitiesToWatch = listOfNotNull<Entity>(document, formatterService, editorEntity).toTypedArray()
    val result = tryWithEntities(*entitiesToWatch) {
      val context = bindToEditorAndCreateReformatContext(document, mode)
      val backendOperation = retry {
        formatterService.formatWithSwiftFormat(
          location = document.location() as FileDescriptor,
          ranges = context.actualRangesToReformat(document)
        )
      }
      // A null operation returns false from the block, which counts as a value, so no fallback
      // runs.
      if (backendOperation == null) {
        return@tryWithEntities false
      }
      applyOperationToDocument(document, context.withResult(backendOperation))
      true
    }
    // A null successOrNull means the block gave no success value, so the parent reformat runs
    // instead.
    return result.successOrNull ?: fallbackReformat()
  }
}
