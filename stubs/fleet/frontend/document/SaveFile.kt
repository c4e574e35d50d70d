// Stand-in for Fleet's document saving: writes the document's text to its file, then runs the save hooks.
package fleet.frontend.document

import fleet.api.OpenMode
import fleet.common.document.DocumentEntity
import fleet.common.document.FileEntity
import java.io.File

/** What runs after a save with hooks; the host's tells the user. */
var saveHooks: List<(FileEntity) -> Unit> = emptyList()

suspend fun saveFileInvokeHooks(document: DocumentEntity, file: FileEntity, openMode: OpenMode, force: Boolean, invokeHooks: Boolean) {
  val target = File(file.fileAddress.path.joinToString())
  if (openMode == OpenMode.Existing && !target.exists()) return
  target.writeText(document.text)
  if (invokeHooks) saveHooks.forEach { it(file) }
}
