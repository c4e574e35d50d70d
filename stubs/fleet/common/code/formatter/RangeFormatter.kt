// Stand-in for Fleet's range formatters: formats ranges of a document, as an edit of it.
package fleet.common.code.formatter

import andel.CapturedTextRange
import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity

abstract class RangeFormatter {
  abstract suspend fun formatRanges(document: DocumentEntity, ranges: List<CapturedTextRange>): VersionedOperation?
}
