// Stand-in for Fleet's editors: an editor of a document, shown in a layout, possibly in a tab.
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity

interface EditorEntity : LegacyEntity {
  var document: DocumentEntity
  var focused: Boolean
  var selection: andel.text.TextRange?
}

interface TabEntity : LegacyEntity

interface EditorLayoutEntity : LegacyEntity {
  var editor: EditorEntity
  var document: DocumentEntity
  var tab: TabEntity?
}

fun EditorLayoutEntity.ownerTab(): TabEntity? = tab
