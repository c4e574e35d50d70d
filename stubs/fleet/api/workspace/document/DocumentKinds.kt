// Stand-in for Fleet's language ids and media types of documents.
package fleet.api.workspace.document

import kotlinx.serialization.Serializable

@Serializable
data class LanguageId(val name: String) {
  override fun toString() = name
}

@Serializable
data class MediaType(val type: String, val subtype: String) {
  override fun toString() = "$type/$subtype"
}
