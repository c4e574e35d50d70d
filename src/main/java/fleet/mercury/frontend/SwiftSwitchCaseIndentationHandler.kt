package fleet.mercury.frontend

import andel.dropLeadingWhitespace
import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.indent.indentLinesInRange

// Typing in a line that starts a case of a switch (`case`, `default`) indents it again, at the column of the switch.
internal object SwiftSwitchCaseIndentationHandler : SwiftTypingHandler(SwiftTypingHandlerPriority.SwitchCase) {
  override fun isApplicableForSwiftLanguage(editor: MutableEditor, typedChar: Char): Boolean = !typedChar.isWhitespace()

  override suspend fun TransientEditor.handleAfterOriginal(caret: Caret, typedChar: Char, ast: AST<*>) {
    val lineStart = dropLeadingWhitespace(document.text.lineAtCharOffset(caret.offset)).fromChar
    val first = ast.root().leafByOffset(lineStart) ?: return
    if ((first.type == SwiftParserTypes.CASE || first.type == SwiftParserTypes.DEFAULT) &&
        first.parent()?.type == SwiftParserTypes.SWITCH_CASE_LABEL) {
      indentLinesInRange(caret.offset, caret.offset)
    }
  }
}
