// Stand-in for Fleet's data keys of the frontend.
package fleet.frontend.actions

import fleet.frontend.navigation.ContextFile
import fleet.frontend.editor.EditorEntity
import noria.model.ActionContext
import noria.model.DataKey
import noria.model.FocusDataKey
import noria.model.LastAppearedDataKey

object FleetDataKeys {
  /** The files in focus: the open file of the host. */
  val files = DataKey<List<ContextFile>>("files")
  /** The editor in focus, and the editor that had the focus last: the one of the open file. */
  val editorEntity = FocusDataKey<EditorEntity, Unit>("editorEntity")
  val lastEditorEntity = LastAppearedDataKey<EditorEntity>("lastEditorEntity")
  /** The host's window and its tab group. */
  val window = DataKey<fleet.frontend.layout.WindowEntity>("window")
  val tabGroupEntity = DataKey<fleet.frontend.layout.TabGroupEntity>("tabGroupEntity")
}

val ActionContext.editorEntity: EditorEntity? get() = valueOrNull(FleetDataKeys.editorEntity)
