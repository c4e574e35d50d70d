/*
 * Deletes a whole Swift editor placeholder with one backspace when the character left of the caret
 * belongs to one.
 */
package fleet.mercury.frontend

import andel.editor.Caret
import andel.editor.TransientEditor
import andel.text.TextRange
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.mercury.frontend.util.isSwiftTemplate

// Backspace in or right after an editor placeholder `<#…#>` removes the whole placeholder.
internal object SwiftTemplatePlaceholderBackspaceHandler : SwiftBackspaceHandler(1.0) {
  override suspend fun TransientEditor.doHandleBackward(caret: Caret): Boolean {
    // Offset minus one reads the leaf left of the caret; returning false leaves backspace to other
    // handlers.
    val placeholder = getActualAST()?.root()?.leafByOffset(caret.offset - 1)?.takeIf { it.isSwiftTemplate() } ?: return false
    removeRange(TextRange(placeholder.startOffset, placeholder.endOffset))
    return true
  }
}
