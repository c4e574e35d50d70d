// Stand-in for Fleet's files tree cells: extenders that show a text at the right of an entry (the host's `tree`).
package fleet.frontend.filetree

import androidx.compose.runtime.State
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileAddress

interface FilesTreeCellExtender {
  suspend fun rightContentData(fileAddress: FileAddress): State<RightContentData?>?
}

interface FilesTreeCellExtenderEntity : LegacyEntity {
  var extender: FilesTreeCellExtender
  var priority: Int
}
