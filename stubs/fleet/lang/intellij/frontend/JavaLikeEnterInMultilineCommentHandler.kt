// Stand-in for Fleet's Enter in a block comment of an IntelliJ-based language: the new line starts at the comment's
// column, with ` * ` when the language wants its lines to start with an asterisk.
package fleet.lang.intellij.frontend

import andel.editor.TransientEditor
import fleet.ast.getActualAST
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.lang.enterHandler.EnterHandler
import fleet.frontend.lang.indent.setLineIndent

open class JavaLikeEnterInMultilineCommentHandler(private val commentType: IElementType) : EnterHandler() {
  open val shouldLineStartWithAsterisk: Boolean get() = true

  override suspend fun TransientEditor.postprocessEnter() {
    val offset = currentCaret.offset
    val comment = getActualAST()?.root()?.leafByOffset(offset)?.takeIf { it.type == commentType && it.startOffset < offset } ?: return
    val column = comment.startOffset - document.text.lineAtCharOffset(comment.startOffset).fromChar
    document.setLineIndent(document.text.lineAtCharOffset(offset).fromChar, " ".repeat(column.toInt()) + if (shouldLineStartWithAsterisk) " * " else "")
  }
}
