/*
 * Formats ranges of a Swift document, either with swift-format through a Swift service or with a
 * generic formatter adapter. The adapter is used when the feature flag is off, when no Swift
 * service is found, or when the service returns null. Service work runs inside tryWithEntities and
 * durable, and getOrNull turns a missing outcome into null.
 */
package fleet.mercury.frontend

import andel.CapturedTextRange
import andel.rebase
import fleet.api.FileDescriptor
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.formatter.RangeFormatter
import fleet.common.document.DocumentEntity
import fleet.common.document.asDocument
import fleet.common.document.location
import fleet.common.services.singleService
import fleet.frontend.FeatureFlags
import fleet.frontend.code.formatter.api.fleetFormatterApiFormatterAdapter
import fleet.kernel.rete.getOrNull
import fleet.kernel.tryWithEntities
import fleet.mercury.common.FleetSwiftService
import fleet.rpc.client.durable

object SwiftFormatter : RangeFormatter() {
  /**
   * Single adapter shared by every fallback path in this object.
   */
  private val fallback = fleetFormatterApiFormatterAdapter()

  override suspend fun formatRanges(document: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation? = when {
    FeatureFlags.swiftUseSwiftFormat -> doReformat(document, ranges)
    else -> fallback.formatRanges(document, ranges)
  }

  private suspend fun doReformat(documentEntity: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation? {
    val service = singleService(FleetSwiftService::class, documentEntity) ?: return fallback.formatRanges(documentEntity, ranges)
    return tryWithEntities(service) {
      durable {
        val document = documentEntity.asDocument()
        // Captured ranges are rebased onto the document's current text before going to the
        // service, while the fallback still receives the original list.
        val rebasedRanges = ranges.map { it.rebase(document) }
        // The cast assumes the document's location is a FileDescriptor.
        service.formatWithSwiftFormat(documentEntity.location() as FileDescriptor, rebasedRanges) ?: fallback.formatRanges(documentEntity, ranges)
      }
    }.getOrNull()
  }
}
