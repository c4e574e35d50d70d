// Stand-in for Fleet's scratch editors: a document of a text, not saved to a file, opened in an editor tab.
package fleet.frontend.editor.scratch

import andel.text.Text
import fleet.common.document.location
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.createDocument
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.toNavigationParams
import fleet.kernel.change
import fleet.kernel.shared

suspend fun openScratchEditor(text: String, opts: ShowOpts) {
  val document = change { shared { createDocument(Text(text), readOnly = false) } }
  navigate(document.location().toNavigationParams("Scratch"), opts)
}
