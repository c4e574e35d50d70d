/*
 * A predicate that is true only when the document's media type equals SwiftMediaType.
 */
package fleet.mercury.frontend

import fleet.common.document.DocumentEntity
import fleet.common.document.mediaType

internal object MercurySaveOnTabFocusChangeClosure5 : (DocumentEntity) -> Boolean {
    override fun invoke(document: DocumentEntity): Boolean {
        return document.mediaType == SwiftMediaType
    }
}
