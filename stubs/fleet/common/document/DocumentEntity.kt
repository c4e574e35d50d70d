// Stand-in for Fleet's documents: the text of a file, its media type and language.
package fleet.common.document

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType

interface FileEntity : LegacyEntity {
  var fileAddress: FileAddress
}

interface DocumentEntity : LegacyEntity {
  var text: String
  var file: FileEntity?
  var documentMediaType: MediaType?
  var documentLanguageId: LanguageId?
}

typealias EditorEntity = fleet.frontend.editor.EditorEntity

val DocumentEntity.locationFileAddress: FileAddress? get() = file?.fileAddress
val DocumentEntity.documentFileEntity: FileEntity? get() = file
val DocumentEntity.mediaType: MediaType? get() = documentMediaType
val DocumentEntity.languageId: LanguageId? get() = documentLanguageId
fun DocumentEntity.asDocument(): andel.text.Text = andel.text.Text(text)
