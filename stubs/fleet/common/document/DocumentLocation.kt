// Stand-in for Fleet's document locations: where a document is, to open it in an editor.
package fleet.common.document

import kotlinx.serialization.Serializable

@Serializable
data class DocumentLocation(val documentEid: Int)

fun DocumentEntity.location(): DocumentLocation = DocumentLocation(eid)
