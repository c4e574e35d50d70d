// Stand-in for Fleet's data keys of the frontend.
package fleet.frontend.actions

import fleet.frontend.navigation.ContextFile
import fleet.frontend.editor.EditorEntity
import fleet.frontend.layout.Window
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
  /** The window that an action runs in. */
  val window = DataKey<Window>("window")
}

val ActionContext.editorEntity: EditorEntity? get() = valueOrNull(FleetDataKeys.editorEntity)
