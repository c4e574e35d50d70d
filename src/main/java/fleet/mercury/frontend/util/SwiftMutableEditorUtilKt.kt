/*
 * Checks whether the editor's document has the Swift language id.
 */
package fleet.mercury.frontend.util

import andel.editor.MutableEditor
import fleet.frontend.language.getLanguageId
import fleet.mercury.frontend.swiftId

internal fun MutableEditor.isSwiftLanguage(): Boolean {
  return document.getLanguageId() == swiftId
}
