package fleet.mercury.frontend

import andel.editor.TransientEditor
import andel.operation.Operation
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.swift.SwiftParserTypes
import fleet.frontend.lang.enterHandler.PreprocessingEnterHandler
import fleet.mercury.frontend.util.editWithAutoIndentAt
import fleet.mercury.frontend.util.findParent

// Enter in the head or the body of a closure that closes on the caret's line: the closing brace goes to a line of its
// own, so that the new line lies inside the closure.
internal class SwiftClosureEnterHandler : PreprocessingEnterHandler() {
  override suspend fun TransientEditor.preprocessEnter() {
    val offset = currentCaret.offset
    val root = getActualAST()?.root() ?: return
    val closure = root.leafByOffset(offset)?.findParent { it.type == SwiftParserTypes.CLOSURE_EXPRESSION } ?: return
    val rBrace = closure.lastChild()?.takeIf { it.type == SwiftParserTypes.R_CURLY } ?: return
    val beforeBrace = document.text.substring(offset, rBrace.startOffset)
    if (offset <= closure.startOffset || '\n' in beforeBrace) return

    val lineBreak = offset + beforeBrace.trimEnd().length
    document.edit(Operation.replaceAt(lineBreak, document.text.substring(lineBreak, rBrace.startOffset), "\n", document.text.charsCount()))
    document.editWithAutoIndentAt(lineBreak + 1, getActualAST()!!.root())
  }
}
