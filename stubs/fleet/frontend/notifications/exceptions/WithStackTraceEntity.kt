// Stand-in for Fleet's stack trace documents: marks a document as holding a stack trace.
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity

interface WithStackTraceEntity : LegacyEntity {
  var document: DocumentEntity
}
